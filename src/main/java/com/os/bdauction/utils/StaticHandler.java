package com.os.bdauction.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Delayed runs on the main thread, shared by the whole app.
 */
public final class StaticHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private StaticHandler() {
    }

    public static void delay(long delay, TimeUnit unit, Runnable runnable) {
        HANDLER.postDelayed(runnable, unit.toMillis(delay));
    }

    /**
     * Drops every pending run of this runnable.
     */
    public static void cancel(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
