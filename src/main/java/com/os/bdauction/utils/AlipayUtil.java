// Stand-in wrapper of the Alipay SDK, which can't be had: no payment is made, and every pay answers "user cancelled" (never paid).
package com.os.bdauction.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.os.bdauction.pojo.PayResult;

/**
 * Pays an order text from the server with Alipay and reports the result on the main thread, after
 * the call returns. Without the SDK the result is always resultStatus 6001 (user cancelled).
 */
public final class AlipayUtil {
    private static final String UNPAID_RESULT = "resultStatus={6001};memo={用户中途取消};result={}";

    private AlipayUtil() {
    }

    public interface OnPayResultListener {
        void onComplete(PayResult payResult);
    }

    public static void pay(Activity activity, String orderInfo, OnPayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new PayResult(UNPAID_RESULT)));
    }
}
