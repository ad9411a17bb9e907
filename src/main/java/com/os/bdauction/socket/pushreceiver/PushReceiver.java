/*
 * Base class for push receivers. apply compares the message type with getInterestingMessageType.
 * On a match it logs, calls onReceive and returns true; otherwise it returns false with no side
 * effects. Because apply is final, subclasses supply only the type string and the handler.
 */
package com.os.bdauction.socket.pushreceiver;

import android.support.annotation.NonNull;
import android.util.Log;

import com.os.bdauction.socket.PushMessage;
import com.simpleguava.base.Predicate;

/**
 * Description: 按推送消息的type类型接收，所以这里封装一层
 */

public abstract class PushReceiver implements Predicate<PushMessage> {

    @NonNull
    public abstract String getInterestingMessageType();

    public abstract void onReceive(PushMessage response);

    @Override
    public final boolean apply(PushMessage pushMessage) {
        if (getInterestingMessageType().equals(pushMessage.messageType)) {
            Log.d(getClass().getSimpleName(), "处理了服务器推送消息");
            onReceive(pushMessage);
            return true;
        }
        return false;
    }
}
