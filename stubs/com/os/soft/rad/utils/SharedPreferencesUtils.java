// Replacement for the maker's library class SharedPreferencesUtils: typed reads and writes of the application's default SharedPreferences.
package com.os.soft.rad.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.os.bdauction.application.BDApplication;

public class SharedPreferencesUtils {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(BDApplication.getApplication());
    }

    public static String getPreference(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static boolean getPreference(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static int getPreference(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void savePreference(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void savePreference(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void savePreference(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
