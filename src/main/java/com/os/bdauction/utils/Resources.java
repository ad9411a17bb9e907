/*
 * Each helper reads one resource through the Context that BDApplication.getApplication returns, so
 * any class can call it without holding a Context; colors and drawables go through ContextCompat,
 * which chooses the platform call that suits the running Android level.
 */
package com.os.bdauction.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.os.bdauction.application.BDApplication;

/**
 * Resource values read through the application, for code that holds no Context.
 */
public final class Resources {
    private Resources() {
    }

    public static int color(@ColorRes int id) {
        return ContextCompat.getColor(BDApplication.getApplication(), id);
    }

    /**
     * getDimensionPixelSize converts the dimension to whole pixels for this screen's density,
     * rounding so a nonzero size is never less than 1 pixel.
     */
    public static int dimenInPx(@DimenRes int id) {
        return BDApplication.getApplication().getResources().getDimensionPixelSize(id);
    }

    public static Drawable drawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(BDApplication.getApplication(), id);
    }

    public static String string(@StringRes int id) {
        return BDApplication.getApplication().getString(id);
    }
}
