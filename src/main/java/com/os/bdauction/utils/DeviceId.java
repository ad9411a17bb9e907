package com.os.bdauction.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.os.bdauction.application.BDApplication;
import com.os.soft.rad.utils.SharedPreferencesUtils;

import java.util.UUID;

/**
 * An id of this device: Android's ANDROID_ID, or, where the system gives none, a random id made
 * once and kept in preferences.
 */
public final class DeviceId {
    private static final String DEVICE_ID = "device_id";

    private DeviceId() {
    }

    public static String getDeviceId() {
        String androidId = Settings.Secure.getString(BDApplication.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String saved = SharedPreferencesUtils.getPreference(DEVICE_ID, "");
        if (TextUtils.isEmpty(saved)) {
            saved = UUID.randomUUID().toString();
            SharedPreferencesUtils.savePreference(DEVICE_ID, saved);
        }
        return saved;
    }
}
