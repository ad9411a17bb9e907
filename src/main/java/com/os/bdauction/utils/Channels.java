package com.os.bdauction.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.os.bdauction.application.BDApplication;

/**
 * The distribution channel of this build: the manifest's meta-data BaiduMobAd_CHANNEL, "" when
 * the manifest names none.
 */
public final class Channels {
    public static final String CHANNEL_KEY = "BaiduMobAd_CHANNEL";

    private Channels() {
    }

    public static String getChannel() {
        BDApplication app = BDApplication.getApplication();
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get(CHANNEL_KEY);
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package.
            return "";
        }
    }
}
