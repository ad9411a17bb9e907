package com.os.bdauction.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

/**
 * The picture shown while an image loads: a light grey area of the given size with a darker
 * square in its middle, whose side is ratio times the shorter side.
 */
public final class PlaceHolder {
    private static final float DEFAULT_RATIO = 0.4f;

    private PlaceHolder() {
    }

    public static Drawable getPlaceHolder(int width, int height) {
        return getPlaceHolder(width, height, DEFAULT_RATIO);
    }

    public static Drawable getPlaceHolder(int width, int height, float ratio) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#EEEEEE"));
        background.setSize(width, height);
        GradientDrawable mark = new GradientDrawable();
        mark.setColor(Color.parseColor("#CCCCCC"));
        int side = (int) (Math.min(width, height) * ratio);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, mark});
        int insetX = Math.max(0, (width - side) / 2);
        int insetY = Math.max(0, (height - side) / 2);
        layers.setLayerInset(1, insetX, insetY, insetX, insetY);
        return layers;
    }
}
