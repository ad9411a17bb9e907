/*
 * Process-wide entry point. onCreate publishes the instance for getApplication and hooks a
 * lifecycle counter. It then starts, in this order, the life-cycle notifier, the socket manager,
 * push registration with its observer, and the reminder config load. The counter is the only state
 * isForeground reads. It rises in onActivityStarted and falls in onActivityStopped, so the app
 * counts as foreground while any activity is between those two calls.
 */
package com.os.bdauction.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.os.bdauction.BuildConfig;
import com.os.bdauction.bo.NotifyBo;
import com.os.bdauction.push.Push;
import com.os.bdauction.socket.SocketManager;
import com.os.bdauction.utils.AppLifeCycleNotifier;
import com.os.bdauction.utils.PushObserver;

/**
 * The application: starts the app's runtime (scaling, fonts, reminders, the update check, the
 * sockets, pushes and the reminder texts) and knows whether one of its screens is in front.
 */
public class BDApplication extends Application {
    /**
     * Static so getApplication and isForeground need no Context; stays null until onCreate assigns
     * it.
     */
    private static BDApplication sApplication;

    /**
     * Activities between onStart and onStop; more than 0 means the app is in the foreground.
     */
    private int startedActivities = 0;

    public static BDApplication getApplication() {
        return sApplication;
    }

    /**
     * Returns false, rather than throwing, when called before onCreate has set sApplication.
     */
    public static boolean isForeground() {
        return sApplication != null && sApplication.startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getApplication is already non-null during the start-up calls that
        // follow.
        sApplication = this;
        registerActivityLifecycleCallbacks(new ForegroundCounter());
        AppLifeCycleNotifier.Instance.onStart(this);
        SocketManager.Instance.start();
        Push.registerPush(this, BuildConfig.DEBUG);
        Push.observePushMessage().subscribe(new PushObserver());
        NotifyBo.loadNotifyConfig();
    }

    @Override
    public void onTerminate() {
        AppLifeCycleNotifier.Instance.onStop();
        super.onTerminate();
    }

    private class ForegroundCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Math.max keeps the count from going below 0 when stops outnumber starts: a count of
            // 0 and one stop gives max(0, -1) = 0.
            startedActivities = Math.max(0, startedActivities - 1);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
