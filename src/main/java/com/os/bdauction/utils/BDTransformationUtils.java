package com.os.bdauction.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformations of the app.
 */
public final class BDTransformationUtils {
    private BDTransformationUtils() {
    }

    /**
     * Scales the picture to the full width of its view and keeps its aspect ratio, for an image view
     * that matches its parent's width and wraps its height.
     */
    public static class FitCenterWithWidthMatchParent extends BitmapTransformation {

        public FitCenterWithWidthMatchParent(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            if (toTransform.getWidth() == outWidth || toTransform.getWidth() == 0) {
                return toTransform;
            }
            int height = Math.max(1, Math.round(toTransform.getHeight() * (float) outWidth / toTransform.getWidth()));
            return Bitmap.createScaledBitmap(toTransform, outWidth, height, true);
        }

        @Override
        public String getId() {
            return FitCenterWithWidthMatchParent.class.getName();
        }
    }
}
