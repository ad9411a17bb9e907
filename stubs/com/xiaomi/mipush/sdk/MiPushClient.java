// Stand-in for the MiPush SDK's MiPushClient: registration and aliases are kept in memory; a message is handed to the app's receiver as its broadcast.
package com.xiaomi.mipush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class MiPushClient {
    /** The app's receiver of push messages, which reads the message Bundle from the "message" extra. */
    private static final String RECEIVER = ".receiver.PushMessageReceiver";

    private static String regId;
    private static final Set<String> aliases = new LinkedHashSet<>();

    private MiPushClient() {
    }

    /** Registers this app; the registration id is made here, as there is no push server. */
    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.randomUUID().toString();
        }
        Logger.log("registerPush appId=" + appId + " regId=" + regId);
    }

    /** The registration id, or null before registerPush. */
    public static synchronized String getRegId(Context context) {
        return regId;
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
        Logger.log("setAlias " + alias);
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
        Logger.log("unsetAlias " + alias);
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    /**
     * Delivers a message as the push service would: a broadcast sent explicitly to the app's
     * PushMessageReceiver with the message's Bundle in the "message" extra. Only a registered
     * app gets messages; returns whether it was sent.
     */
    public static boolean deliverMessage(Context context, MiPushMessage message) {
        synchronized (MiPushClient.class) {
            if (regId == null) {
                Logger.log("message dropped, not registered: " + message);
                return false;
            }
        }
        String packageName = context.getPackageName();
        Intent intent = new Intent()
                .setComponent(new ComponentName(packageName, packageName + RECEIVER))
                .putExtra("message", message.toBundle());
        context.sendBroadcast(intent);
        Logger.log("message delivered: " + message);
        return true;
    }
}
