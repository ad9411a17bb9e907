// Stand-in for the Alipay SDK's PayTask (no Alipay here): every pay answers "user cancelled" (resultStatus 6001), never paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static final String TAG = "PayTask";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the server's order text; called off the main thread, it returns the result text as the user left Alipay. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i(TAG, "pay from " + activity.getClass().getSimpleName() + ": " + orderInfo);
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
