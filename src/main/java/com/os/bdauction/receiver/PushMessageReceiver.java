/*
 * Handles a broadcast that carries a MiPush message bundle under "message". It shows the title and
 * description in a custom toast. Only when the toast's listener fires setPush is the message
 * parsed into a PushMessage and published through Push.
 */
package com.os.bdauction.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.os.bdauction.push.Push;
import com.os.bdauction.push.PushMessage;
import com.os.bdauction.widget.CustomToast;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class PushMessageReceiver extends BroadcastReceiver {

    /**
     * A new toast replaces this field on each broadcast.
     */
    private CustomToast mCustomToast;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("message");
        final MiPushMessage message = MiPushMessage.fromBundle(bundle);
        mCustomToast =  new CustomToast(context);
        mCustomToast.showCustomToast(message.getTitle(), message.getDescription());
        mCustomToast.setCustomToastListener(new CustomToast.CustomToastListener() {
            @Override
            public void setPush() {
                // A parse failure is swallowed, so a message with bad extras is dropped without
                // any further notice.
                try {
                    PushMessage pushMessage = PushMessage.fromMiPushMessage(message);
                    Push.onGetPushMessage(pushMessage);
                } catch (Exception e) {
                    //ignore
                }
            }
        });
    }
}
