/*
 * Connects the app to the Xiaomi push SDK and fans incoming messages out to listeners.
 * registerPush registers with the SDK only from the app's main process and, in debug builds, sends
 * SDK logs to Logcat under TAG. bindUser and unbindUser set or clear a user alias with the SDK.
 * Parsed messages enter through onGetPushMessage and go to a static PublishSubject shared by the
 * whole process, which observePushMessage exposes read-only.
 */
package com.os.bdauction.push;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class Push {
    /**
     * A PublishSubject does not replay, so a message published before anyone subscribes is lost to
     * later subscribers.
     */
    private static PublishSubject<PushMessage> pushMessagePublishSubject = PublishSubject.create();

    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";

    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";//密钥

    public static final String TAG = "MI_PUSH";

    public static void onGetPushMessage(PushMessage pushMessage) {
        // Null messages are dropped, so subscribers never receive null.
        if (pushMessage != null) {
            Push.pushMessagePublishSubject.onNext(pushMessage);
        }
    }

    private Push() {
    }

    public static Observable<PushMessage> observePushMessage() {
        return Push.pushMessagePublishSubject.asObservable();
    }

    public static void bindUser(Context context, String userId) {
        // The application context is passed so the SDK keeps no reference to a short-lived
        // Activity context.
        MiPushClient.setAlias(context.getApplicationContext(), userId, null);
    }

    public static void unbindUser(Context context, String userId) {
        MiPushClient.unsetAlias(context.getApplicationContext(), userId, null);
    }

    public static void registerPush(Context context, boolean isDebug) {
        // Every process of the app that calls this would otherwise register too; only the process
        // named after the package does.
        if (shouldInit(context)) {
            MiPushClient.registerPush(context, APP_ID, APP_KEY);
        }

        // The logger is installed whether or not this process registered.
        if (isDebug) {
            Logger.setLogger(context, new LoggerInterface() {

                @Override
                public void setTag(String tag) {

                }

                @Override
                public void log(String content, Throwable t) {
                    Log.d(TAG, content, t);
                }

                @Override
                public void log(String content) {
                    Log.d(TAG, content);
                }
            });
        }
    }

    /**
     * 判断是否在主进程调用
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        // A process is the main one only if it has this pid and its name equals the package name,
        // so a process named with a ":suffix" after the package returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
