/*
 * Parses each "userAuctionBalance" push into a UserAuctionBalanceEvent and posts it on the shared
 * event bus when its uid is the current user. Events for other users are discarded. The parsed
 * object itself is the bus payload, so subscribers get its fields directly.
 */
package com.os.bdauction.socket.pushreceiver;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.socket.PushMessage;
import com.os.bdauction.utils.BusProvider;

/**
 * Description: 用户当前参与的拍卖项目的盈利结果通知
 */

public class UserAuctionBalanceReceiver extends PushReceiver {
    public static final UserAuctionBalanceReceiver Instance = new UserAuctionBalanceReceiver();

    private UserAuctionBalanceReceiver() {
    }

    @Override
    @NonNull
    public String getInterestingMessageType() {
        return "userAuctionBalance";
    }

    @Override
    public void onReceive(PushMessage response) {
        UserAuctionBalanceEvent userAuctionBalanceEvent = JSON.parseObject(response.json, UserAuctionBalanceEvent.class);
        if (UserInfoBo.isMySelf(userAuctionBalanceEvent.uid)) {
            BusProvider.getDefault().post(userAuctionBalanceEvent);
        }
    }
}
