/*
 * Starts a balance recharge of a positive amount through one of three payment channels by sending
 * a "recharge" request with the channel's pay type, the amount and the user token. Every public
 * method funnels into charge, which sends a success code's returned string to the success callback
 * and any other code, or a network error, to the optional failure callback. For Alipay that string
 * is passed with the activity to AlipayUtil.pay, and that payment's result is what reaches the
 * caller.
 */
package com.os.bdauction.bo;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.os.bdauction.enums.PayChannel;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.PayResult;
import com.os.bdauction.utils.AlipayUtil;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.simpleguava.base.Preconditions;

import rx.functions.Action1;

public class ChargeBo {

    public static Request aliPayCharge(@NonNull final Activity activity, long amount, @NonNull final Action1<PayResult> onPayResult, final Action1<ResultCode> onFail) {
        // onPayResult is only used later, inside the success path, so it is checked here to fail
        // at once instead of when the server answers.
        Preconditions.checkNotNull(onPayResult);
        return charge(PayChannel.AliPay, amount, (order) -> AlipayUtil.pay(activity, order, result ->  onPayResult.call(result)), onFail);
    }

    public static Request unionPayCharge(long amount, @NonNull final Action1<String> onSuccess, final Action1<ResultCode> onFail) {
        return charge(PayChannel.UnionPay, amount, onSuccess, onFail);
    }

    public static Request weiXinPayCharge(long amount, @NonNull final Action1<String> onSuccess, final Action1<ResultCode> onFail) {
        return charge(PayChannel.WeiXin, amount, onSuccess, onFail);
    }

    private static Request charge(PayChannel payChannel, long amount, @NonNull final Action1<String> onSuccess, final Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onSuccess);
        // Zero and negative amounts are rejected before any request is built.
        Preconditions.checkArgument(amount > 0);
        return RequestManager.newRequest(
                "recharge",
                String.class,
                new RequestParams().put("t", payChannel.payType).put("money", amount).addToken(),
                response -> {
                    if (ResultCode.isSuccess(response.getCode())) {
                        onSuccess.call(response.getObj());
                    } else if (onFail != null) {
                        onFail.call(ResultCode.of(response.getCode()));
                    }
                },
                volleyError -> {
                    if(onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                }
        );
    }

}
