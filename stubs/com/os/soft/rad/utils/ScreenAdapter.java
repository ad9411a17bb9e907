// Replacement for the maker's library class ScreenAdapter: the device's screen size in pixels.
package com.os.soft.rad.utils;

import android.content.res.Resources;

public class ScreenAdapter {
    private static final ScreenAdapter INSTANCE = new ScreenAdapter();

    public static ScreenAdapter getInstance() {
        return INSTANCE;
    }

    public int getDeviceWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
