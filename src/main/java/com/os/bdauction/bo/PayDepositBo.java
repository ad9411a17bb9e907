/*
 * Builds the network requests that pay an auction deposit or place a rebate bid (代投) by balance,
 * coupon, UnionPay or Alipay. Balance and coupon rebate bids go through the web-socket queue,
 * while deposit payments and both third-party channels go through the HTTP RequestManager. Each
 * public method checks its arguments, then passes a channel's payType and an info string (password
 * or coupon id) to one of three private builders. Each builder maps the server's code to onSuccess
 * or to the optional onFail. The built request object is returned to the caller.
 */
package com.os.bdauction.bo;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.os.bdauction.enums.PayChannel;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.PayResult;
import com.os.bdauction.socket.SocketRequestQueue;
import com.os.bdauction.socket.WebSocketRequest;
import com.os.bdauction.socket.WebSocketResponse;
import com.os.bdauction.utils.AlipayUtil;
import com.os.bdauction.utils.RequestManager;
import com.os.soft.rad.beans.OSResponse;
import com.simpleguava.base.Preconditions;

import rx.functions.Action1;

/**
 * Holds no state; each call builds an independent request from its arguments alone.
 */
public class PayDepositBo {

    /**
     * @param deposit   保证金
     * @param money     出价
     * @param pid       拍品Id
     * @param onSuccess receives the boolean parsed from the server response
     */
    public static WebSocketRequest rebateBidByCoupon(double deposit, int money, long pid, long couponId, Action1<Boolean> onSuccess, Action1<ResultCode> onFail) {
        // Both amounts must be positive; the coupon id itself is not checked and is sent as its
        // decimal string, e.g. 42 becomes "42".
        Preconditions.checkArgument(deposit > 0);
        Preconditions.checkArgument(money > 0);
        return rebateBid("rebateBidByCoupon", PayChannel.Coupon, String.valueOf(couponId), deposit, money, pid, onSuccess, onFail);
    }

    /**
     * @param deposit   保证金
     * @param money     出价
     * @param pid       拍品Id
     * @param password  支付密码
     * @param onSuccess receives the boolean parsed from the server response
     */
    public static WebSocketRequest rebateBidByBalance(double deposit, int money, long pid, String password, Action1<Boolean> onSuccess, Action1<ResultCode> onFail) {
        Preconditions.checkArgument(deposit > 0);
        Preconditions.checkArgument(money > 0);
        // A null or empty password is rejected here, before any request is built, since it travels
        // as the info field.
        Preconditions.checkArgument(!TextUtils.isEmpty(password));
        return rebateBid("rebateBidByBalance", PayChannel.Balance, password, deposit, money, pid, onSuccess, onFail);
    }

    /**
     * @param deposit   保证金
     * @param money     出要出的价
     * @param pid       拍品Id
     * @param onSuccess receives the boolean parsed from the server response
     */
    private static WebSocketRequest rebateBid(String flag,
                                              PayChannel channel,
                                              String info,
                                              double deposit,
                                              int money,
                                              long pid,
                                              final Action1<Boolean> onSuccess,
                                              final Action1<ResultCode> onFail) {
        // onFail may be null and is checked at each use, but onSuccess is called without a check,
        // so it is required up front.
        Preconditions.checkNotNull(onSuccess);
        // The flag names the request on the socket queue, while the "a" parameter set to "retbid"
        // selects the server action; addToken appends the token parameter.
        return SocketRequestQueue.newRequest(flag,
                new RequestManager.Params()
                        .put("a", "retbid")
                        .put("pid", pid)
                        .put("money", money)
                        .put("deposit", deposit)
                        .put("payType", channel.payType)
                        .put("info", info)
                        .addToken()
                , new WebSocketResponse.Listener() {
                    @Override
                    public void onResponse(WebSocketResponse response) {
                        if (response.code == ResultCode.Success) {
                            // Boolean.parseBoolean yields true only for the text "true" in any
                            // letter case; any other body, including null, gives false.
                            onSuccess.call(Boolean.parseBoolean(response.json));
                        } else if (onFail != null) onFail.call(response.code);
                    }
                }, new WebSocketResponse.ErrorListener() {
                    @Override
                    public void onError(ResultCode errorCode, String message) {
                        // Transport errors arrive with their own ResultCode, so callers get one
                        // failure callback for both server refusals and socket errors.
                        if (onFail != null) onFail.call(errorCode);
                    }
                });
    }

    /**
     * 余额支付保证金
     */
    public static Request payDepositByBalance(@NonNull Auction auction, double deposit, @NonNull String payPsw, @NonNull Action1<Boolean> onSuccess, Action1<ResultCode> onFail) {
        // The payment password fills the info field, and the server's object is decoded as a
        // Boolean.
        return payDeposit(auction, deposit, payPsw, PayChannel.Balance, Boolean.class, onSuccess, onFail);
    }

    /**
     * 优惠券支付保证金
     */
    public static Request payDepositByCoupon(Auction auction, double deposit, long couponId, @NonNull Action1<Boolean> onSuccess, Action1<ResultCode> onFail) {
        // The coupon id, as a string, takes the info slot that holds the password for balance
        // payment.
        return payDeposit(auction, deposit, String.valueOf(couponId), PayChannel.Coupon, Boolean.class, onSuccess, onFail);
    }

    /**
     * 银联代投
     */
    public static Request rebateBidByUnionPay(@NonNull Auction auction, double deposit, double price, @NonNull Action1<String> onSuccess, @Nullable Action1<ResultCode> onFail) {
        // A positive price makes this a rebate bid; the String returned by the server is handed
        // unchanged to onSuccess.
        return payThoughThirdParty(auction, deposit, PayChannel.UnionPay, price, onSuccess, onFail);
    }

    /**
     * 银联支付保证金
     */
    public static Request payDepositByUnionPay(@NonNull Auction auction, double deposit, @NonNull Action1<String> onSuccess, @Nullable Action1<ResultCode> onFail) {
        // Price 0 records a deposit with no bid attached; payThoughThirdParty accepts it because
        // it only requires price >= 0.
        return payThoughThirdParty(auction, deposit, PayChannel.UnionPay, 0, onSuccess, onFail);
    }

    /**
     * 支付宝代投
     */
    public static Request rebateBidByAliPay(@NonNull final Activity activity, @NonNull final Auction auction, double deposit, double price, @NonNull final Action1<PayResult> onPayResult, Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onPayResult);
        Preconditions.checkNotNull(activity);
        // The server's String is not given to the caller; it is passed to AlipayUtil.pay with the
        // activity, and only the resulting PayResult reaches onPayResult.
        return payThoughThirdParty(auction, deposit, PayChannel.AliPay, price, new Action1<String>() {
            @Override
            public void call(String s) {
                AlipayUtil.pay(activity, s, new AlipayUtil.OnPayResultListener() {
                    @Override
                    public void onComplete(PayResult payResult) {
                        onPayResult.call(payResult);
                    }
                });
            }
        }, onFail);
    }

    /**
     * 支付宝支付保证金
     */
    public static Request payDepositByAliPay(@NonNull final Activity activity, @NonNull Auction auction, double deposit, @NonNull final Action1<PayResult> onPayResult, Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onPayResult);
        // Same flow as rebateBidByAliPay, with price 0 for a deposit only.
        return payThoughThirdParty(auction, deposit, PayChannel.AliPay, 0, new Action1<String>() {
            @Override
            public void call(String s) {
                AlipayUtil.pay(activity, s, new AlipayUtil.OnPayResultListener() {
                    @Override
                    public void onComplete(PayResult payResult) {
                        onPayResult.call(payResult);
                    }
                });
            }
        }, onFail);
    }

    /**
     * 第三方支付保证金
     */
    private static Request payThoughThirdParty(@NonNull Auction auction, double deposit, PayChannel channel, double price, @NonNull final Action1<String> onSuccess, final Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(auction);
        Preconditions.checkArgument(deposit > 0);
        // Zero is allowed so that deposit-only calls can share this builder with rebate bids.
        Preconditions.checkArgument(price >= 0);
        Preconditions.checkNotNull(onSuccess);
        // Records the deposit on the server, with the channel sent as "t", and asks for a String
        // back, which the Alipay callers pass to AlipayUtil.pay.
        return RequestManager.newRequest(
                "insertDepositRecord",
                String.class,
                new RequestManager.Params()
                        .addToken()
                        .put("aucId", auction.getPid())
                        .put("type", auction.getType())
                        .put("deposit", deposit)
                        .put("t", channel.payType)
                        .put("price", price)
                        ,
                new Response.Listener<OSResponse<String>>() {
                    @Override
                    public void onResponse(OSResponse<String> response) {
                        // Success is judged by ResultCode.isSuccess on the raw code; any other
                        // code is converted with ResultCode.of before it reaches onFail.
                        if (ResultCode.isSuccess(response.getCode())) {
                            onSuccess.call(response.getObj());
                        } else if (onFail != null) {
                            onFail.call(ResultCode.of(response.getCode()));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The VolleyError detail is dropped; every network failure is reported as
                        // ResultCode.VolleyError.
                        if (onFail != null) onFail.call(ResultCode.VolleyError);
                    }
                }
        );
    }

    /**
     * Generic over the decoded response type, so the success callback gets response.getObj() typed
     * as T; both callers use Boolean.
     */
    private static <T> Request payDeposit(@NonNull Auction auction, double deposit, @NonNull String info, PayChannel channel, Class<T> clazz, @NonNull final Action1<T> onSuccess, final Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(auction);
        Preconditions.checkNotNull(info);
        Preconditions.checkArgument(deposit > 0);
        Preconditions.checkNotNull(onSuccess);
        // Unlike the third-party builder, the amount is sent as "money" and the channel as
        // "payType", together with the info string.
        return RequestManager.newRequest(
                "deposit",
                clazz,
                new RequestManager.Params().
                        put("aucId", auction.getPid()).
                        put("type", auction.getType()).
                        put("money", deposit).
                        put("payType", channel.payType).
                        put("info", info).
                        addToken(),
                new Response.Listener<OSResponse<T>>() {
                    @Override
                    public void onResponse(OSResponse<T> response) {
                        if (ResultCode.isSuccess(response.getCode())) {
                            onSuccess.call(response.getObj());
                        } else if (onFail != null) {
                            onFail.call(ResultCode.of(response.getCode()));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (onFail != null) onFail.call(ResultCode.VolleyError);
                    }
                });
    }
}
