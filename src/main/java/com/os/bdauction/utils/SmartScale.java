package com.os.bdauction.utils;

import android.app.Application;

/**
 * Scales lengths of the 750 pixel wide design to this screen: len(750) is the screen width.
 * initialize must run before the first len (AppLifeCycleNotifier.onStart does it).
 */
public final class SmartScale {
    public static final int DESIGN_WIDTH = 750;
    private static int sScreenWidth = DESIGN_WIDTH;

    private SmartScale() {
    }

    public static void initialize(Application app) {
        sScreenWidth = app.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounded to whole pixels; a positive length never becomes 0 (len(1) is at least 1).
     */
    public static int len(int len) {
        int scaled = Math.round(len * (float) sScreenWidth / DESIGN_WIDTH);
        return len > 0 && scaled == 0 ? 1 : scaled;
    }

    public static int screenWidth() {
        return sScreenWidth;
    }
}
