package com.os.bdauction.utils;

import android.content.Context;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Starts a Glide load of an image address; the caller adds options and the target.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static DrawableTypeRequest<String> loadImage(Context context, String url) {
        return Glide.with(context).load(url);
    }
}
