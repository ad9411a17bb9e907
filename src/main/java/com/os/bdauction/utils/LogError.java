package com.os.bdauction.utils;

import android.util.Log;

import rx.functions.Action1;

/**
 * An onError for Rx subscriptions that only logs the error.
 */
public class LogError implements Action1<Throwable> {
    private static final String TAG = "LogError";

    @Override
    public void call(Throwable throwable) {
        Log.e(TAG, "subscription failed", throwable);
    }
}
