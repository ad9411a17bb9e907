/*
 * Handles "deposit" pushes that report the result of a third-party deposit payment. Every message
 * is parsed into a ThirdPartyPayDepositResult. The result is posted on the shared event bus only
 * when getUid() is the current user.
 */
package com.os.bdauction.socket.pushreceiver;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.pojo.ThirdPartyPayDepositResult;
import com.os.bdauction.socket.PushMessage;
import com.os.bdauction.utils.BusProvider;

/**
 * Description: 第三方支付保证金结果返回通知
 */

public class ThirdPartyPayResultReceiver extends PushReceiver {

    public static final ThirdPartyPayResultReceiver Instance = new ThirdPartyPayResultReceiver();

    private ThirdPartyPayResultReceiver() {
    }

    @Override
    @NonNull
    public String getInterestingMessageType() {
        return "deposit";
    }

    @Override
    public void onReceive(PushMessage response) {
        // Logging happens before parsing and before the user check, so messages for other users
        // are logged too, unlike in BidResultReceiver.
        Log.d("第三方支付保证金结果返回", response.toString());
        ThirdPartyPayDepositResult depositPayResult = JSON.parseObject(response.json, ThirdPartyPayDepositResult.class);
        if (UserInfoBo.isMySelf(depositPayResult.getUid())) {
            BusProvider.getDefault().post(depositPayResult);
        }
    }
}
