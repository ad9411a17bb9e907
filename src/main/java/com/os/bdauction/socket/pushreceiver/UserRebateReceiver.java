/*
 * Handles "userRecords" pushes, which carry a JSON array of rebate changes, and posts each entry
 * that belongs to the current user on the shared event bus.
 */
package com.os.bdauction.socket.pushreceiver;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.socket.PushMessage;
import com.os.bdauction.utils.BusProvider;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: 订单中心用户返点数改变的通知
 */

public class UserRebateReceiver extends PushReceiver {
    public static final UserRebateReceiver Instance = new UserRebateReceiver();

    private UserRebateReceiver() {
    }

    @Override
    @NonNull
    public String getInterestingMessageType() {
        return "userRecords";
    }

    @Override
    public void onReceive(PushMessage response) {
        List<UserRebateChangeEvent> userRebateChangeEvents = JSON.parseArray(response.json, UserRebateChangeEvent.class);
        // Each element is checked on its own, so a batch that mixes users posts only the current
        // user's entries, in array order. observeOn moves the posts to the Android main thread, so
        // they may happen after onReceive has returned.
        Observable.from(userRebateChangeEvents)
                .filter(event -> UserInfoBo.isMySelf(event.uid))
                .observeOn(AndroidSchedulers.mainThread())
                .forEach(event -> BusProvider.getDefault().post(event));
    }
}
