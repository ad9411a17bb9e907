// Stand-in for the Baidu mobile statistics SDK's StatService: every report is accepted and logged.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Each call only writes an Android log line; the Baidu SDK records the statistics and uploads
 * them.
 */
public final class StatService {
    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void setDebugOn(boolean on) {
        log("debug " + on);
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        log("channel " + channel);
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("page end " + pageName);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }
}
