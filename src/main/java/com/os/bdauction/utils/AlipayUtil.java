package com.os.bdauction.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.os.bdauction.pojo.PayResult;

/**
 * Pays an order text from the server with Alipay: the SDK's pay blocks, so it runs off the main
 * thread, and its result reaches the listener on the main thread.
 */
public final class AlipayUtil {

    private AlipayUtil() {
    }

    public interface OnPayResultListener {
        void onComplete(PayResult payResult);
    }

    public static void pay(Activity activity, String orderInfo, OnPayResultListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String result = new PayTask(activity).pay(orderInfo, true);
            mainHandler.post(() -> listener.onComplete(new PayResult(result)));
        }).start();
    }
}
