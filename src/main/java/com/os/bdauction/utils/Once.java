package com.os.bdauction.utils;

import com.os.soft.rad.utils.SharedPreferencesUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Actions run once per key: once per run of the app (App) or once ever on this device (Forever,
 * kept in preferences).
 */
public final class Once {
    private static final String PREFERENCE_PREFIX = "once_";
    private static final Set<String> EXECUTED_IN_APP = new HashSet<>();

    public enum LifeCycle {
        App, Forever
    }

    private Once() {
    }

    public static boolean hasExecuted(String key, LifeCycle lifeCycle) {
        if (lifeCycle == LifeCycle.Forever) {
            return SharedPreferencesUtils.getPreference(PREFERENCE_PREFIX + key, false);
        }
        return EXECUTED_IN_APP.contains(key);
    }

    /**
     * Runs the action unless the key has run before in this life cycle; the key is marked first,
     * so an action that throws is not retried.
     */
    public static void executeOnce(String key, Runnable action, LifeCycle lifeCycle) {
        if (hasExecuted(key, lifeCycle)) {
            return;
        }
        if (lifeCycle == LifeCycle.Forever) {
            SharedPreferencesUtils.savePreference(PREFERENCE_PREFIX + key, true);
        } else {
            EXECUTED_IN_APP.add(key);
        }
        action.run();
    }
}
