package com.os.bdauction.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

/**
 * The Glide set-up (declared in the manifest): images are cached on disk in the app's cache
 * folder IMAGE_CACHE_DIR, at most IMAGE_CACHE_SIZE bytes. The setting screen measures and clears
 * that cache.
 */
public class CustomGlideModule implements GlideModule {
    public static final String IMAGE_CACHE_DIR = "image_cache";
    public static final int IMAGE_CACHE_SIZE = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, IMAGE_CACHE_DIR, IMAGE_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

    /**
     * The bytes of all files in the image cache folder.
     */
    public static long getImageCacheSize(Context context) {
        return sizeOf(new File(context.getCacheDir(), IMAGE_CACHE_DIR));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Clears the memory cache at once (this must run on the main thread) and the disk cache on a
     * worker thread, as Glide requires.
     */
    public static void clearImageCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        new Thread(glide::clearDiskCache, "clear-image-cache").start();
    }
}
