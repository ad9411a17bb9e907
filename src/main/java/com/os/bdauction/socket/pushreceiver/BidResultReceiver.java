/*
 * Handles "bidResult" pushes. Each message is parsed into a RebateBidResult, and only when its uid
 * is the current user is it logged and posted on the shared event bus. Results meant for other
 * users are dropped without logging.
 */
package com.os.bdauction.socket.pushreceiver;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.pojo.RebateBidResult;
import com.os.bdauction.socket.PushMessage;
import com.os.bdauction.utils.BusProvider;

/**
 * Description: 服务器发送来的返点标出价结果
 */

public class BidResultReceiver extends PushReceiver {
    public static final BidResultReceiver Instance = new BidResultReceiver();

    private BidResultReceiver() {
    }

    @Override
    @NonNull
    public String getInterestingMessageType() {
        return "bidResult";
    }

    @Override
    public void onReceive(PushMessage response) {
        RebateBidResult rebateBidResult = JSON.parseObject(response.json, RebateBidResult.class);
        if (UserInfoBo.isMySelf(rebateBidResult.uid)) {
            Log.d("用户出价结果通知", response.toString());
            BusProvider.getDefault().post(rebateBidResult);
        }
    }

}
