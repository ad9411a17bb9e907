package com.os.bdauction.utils;

import android.util.Log;

/**
 * Logs under the simple name of the calling class.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(Class<?> clazz, String message) {
        Log.d(clazz.getSimpleName(), message);
    }

    public static void e(Class<?> clazz, String message) {
        Log.e(clazz.getSimpleName(), message);
    }
}
