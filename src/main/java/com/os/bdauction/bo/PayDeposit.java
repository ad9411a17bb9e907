/*
 * Pays the deposit for one auction through a network request, either from the account (balance or
 * coupon) or by getting an order string for a third-party channel. Each public pay method passes
 * the auction's guess deposit to a private static helper. Balance and coupon go to the
 * "guessDeposit" endpoint, while AliPay, UnionPay and WeiXin go to "insertDepositRecord" and pass
 * on the returned order string. Both helpers send a success code to onSuccess, and any other code
 * or a Volley error to onFail when it is set; the wrapped auction is the only state, and it is
 * what gets written to a Parcel.
 */
package com.os.bdauction.bo;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.os.bdauction.enums.PayChannel;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.PayResult;
import com.os.bdauction.utils.AlipayUtil;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.soft.rad.beans.OSResponse;
import com.simpleguava.base.Preconditions;

import java.math.BigDecimal;

import rx.functions.Action1;

/**
 * 交保证金 Bo
 */

public class PayDeposit implements Parcelable {
    /**
     * The auction whose deposit is paid; every pay method reads its id, type and guess deposit
     * from it.
     */
    public final Auction auction;

    private PayDeposit(final Auction auction) {
        this.auction = auction;
    }

    public static PayDeposit from(@NonNull Auction auction) {
        return new PayDeposit(auction);
    }

    /**
     * Every pay method below sends this BigDecimal amount.
     */
    public BigDecimal getPayingGuessDeposit() {
        return auction.getGuessDeposit();
    }

    /**
     * None of the pay methods in this class send this value; it is only read from the auction.
     */
    public double getPayingDeposit() {
        return auction.getDeposit();
    }

    public Request payByBalance(final String payPassword, final Action1<Boolean> onSuccess,
                                final Action1<ResultCode> onFail) {
        // The pay password is sent to the server as the request's "info" parameter.
        return payDepositByBalance(auction, auction.getGuessDeposit(), payPassword, onSuccess, onFail);
    }

    public Request payByAliPay(final Activity activity, final Action1<PayResult> onPayResult,
                               final Action1<ResultCode> onFail) {
        // Needs an Activity because the order string goes straight to AlipayUtil.pay instead of
        // back to the caller.
        return payDepositByAliPay(activity, auction, auction.getGuessDeposit(), onPayResult, onFail);
    }

    /**
     * The caller receives the raw order string, and starting the UnionPay payment with it is left
     * to the caller.
     */
    public Request payByUnionPay(final Action1<String> onGetOrder, final Action1<ResultCode> onFail) {
        return payDepositByUnionPay(auction, auction.getGuessDeposit(), onGetOrder, onFail);
    }

    public Request payByWeiXinPay(final Action1<String> onGetOrder, final Action1<ResultCode> onFail) {
        return payDepositByWeiXin(auction, auction.getGuessDeposit(), onGetOrder, onFail);
    }

    public Request payByCoupon(final long couponID, final Action1<Boolean> onSuccess,
                               final Action1<ResultCode> onFail) {
        // The coupon id travels as "info" in decimal text, so 42 is sent as "42".
        return payDepositByCoupon(auction, auction.getGuessDeposit(), couponID, onSuccess, onFail);
    }

    private static Request payDepositByBalance(@NonNull Auction auction, BigDecimal guessDeposit,
                                               @NonNull String payPassword, @NonNull Action1<Boolean> onSuccess,
                                               Action1<ResultCode> onFail) {
        return payDeposit(auction, guessDeposit, payPassword, PayChannel.Balance, Boolean.class, onSuccess, onFail);
    }

    private static Request payDepositByCoupon(Auction auction, BigDecimal guessDeposit, final long couponID,
                                              @NonNull Action1<Boolean> onSuccess, Action1<ResultCode> onFail) {
        return payDeposit(auction, guessDeposit, String.valueOf(couponID), PayChannel.Coupon, Boolean.class, onSuccess, onFail);
    }

    private static Request payDepositByUnionPay(@NonNull Auction auction, BigDecimal guessDeposit,
                                                @NonNull Action1<String> onSuccess, @Nullable Action1<ResultCode> onFail) {
        return payDepositThoughThirdParty(auction, guessDeposit, PayChannel.UnionPay, onSuccess, onFail);
    }

    private static Request payDepositByWeiXin(@NonNull Auction auction, BigDecimal guessDeposit,
                                              @NonNull Action1<String> onSuccess, @Nullable Action1<ResultCode> onFail) {
        return payDepositThoughThirdParty(auction, guessDeposit, PayChannel.WeiXin, onSuccess, onFail);
    }

    private static Request payDepositByAliPay(@NonNull Activity activity,
                                               @NonNull Auction auction,
                                               BigDecimal guessDeposit,
                                               @NonNull Action1<PayResult> onPayResult,
                                               Action1<ResultCode> onFail) {
        // Checked up front because the lambda below would only dereference onPayResult later, when
        // the order arrives.
        Preconditions.checkNotNull(onPayResult);
        // The order string from the server is handed to AlipayUtil.pay, whose outcome is forwarded
        // to onPayResult.
        return payDepositThoughThirdParty(auction, guessDeposit, PayChannel.AliPay,
                (String orderInfo) -> AlipayUtil.pay(activity, orderInfo, onPayResult::call), onFail);
    }

    private static Request payDepositThoughThirdParty(@NonNull Auction auction, BigDecimal guessDeposit, PayChannel payChannel,
                                                      @NonNull Action1<String> onSuccess, Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(auction);
        // The amount must be strictly above zero: 0 or -5 is rejected before any request is built,
        // and a null amount fails inside compareTo.
        Preconditions.checkArgument(guessDeposit.compareTo(new BigDecimal(0)) > 0);
        Preconditions.checkNotNull(onSuccess);
        // Request params are the token, auction id, auction type code, the deposit, the channel's
        // payType under "t", and a price fixed at 0; the response object is the order string.
        return RequestManager.newRequest("insertDepositRecord", String.class,
                new RequestParams().addToken()
                        .put("aucId", auction.getPid())
                        .put("type", auction.getType().code)
                        .put("deposit", guessDeposit)
                        .put("t", payChannel.payType)
                        .put("price", 0),
                (OSResponse<String> response) -> {
                    // Non-success codes are mapped through ResultCode.of; onFail is optional, so a
                    // failure is dropped when it is null.
                    if (ResultCode.isSuccess(response.getCode())) {
                        onSuccess.call(response.getObj());
                    } else {
                        if (onFail != null) {
                            onFail.call(ResultCode.of(response.getCode()));
                        }
                    }
                }, (error) -> {
                    // Transport errors carry no server code, so they all map to
                    // ResultCode.VolleyError.
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    private static <T> Request payDeposit(@NonNull Auction auction, BigDecimal guessDeposit,
                                          @NonNull String payInfo, PayChannel payChannel, Class<T> clazz,
                                          @NonNull Action1<T> onSuccess, Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(auction);
        Preconditions.checkNotNull(payInfo);
        Preconditions.checkArgument(guessDeposit.compareTo(new BigDecimal(0)) > 0);
        Preconditions.checkNotNull(onSuccess);
        // The response object is parsed as clazz; both callers pass Boolean, so onSuccess receives
        // the server's Boolean result.
        return RequestManager.newRequest("guessDeposit", clazz,
                new RequestParams().put("aucId", auction.getPid())
                        .put("money", guessDeposit)
                        .put("payType", payChannel.payType)
                        .put("info", payInfo)
                        .addToken(),
                (OSResponse<T> response) -> {
                    if (ResultCode.isSuccess(response.getCode())) {
                        onSuccess.call(response.getObj());
                    } else {
                        if (onFail != null) {
                            onFail.call(ResultCode.of(response.getCode()));
                        }
                    }
                }, (error) -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the auction is written, so the fields written here and the ones read back by the
        // Parcel constructor must stay in the same order.
        dest.writeParcelable(this.auction, 0);
    }

    protected PayDeposit(Parcel in) {
        // Reads back the single auction written by writeToParcel, using Auction's class loader.
        this.auction = in.readParcelable(Auction.class.getClassLoader());
    }

    /**
     * Creator that the Parcelable contract uses to rebuild PayDeposit through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PayDeposit> CREATOR = new Parcelable.Creator<PayDeposit>() {
        @Override
        public PayDeposit createFromParcel(Parcel source) {
            return new PayDeposit(source);
        }

        @Override
        public PayDeposit[] newArray(int size) {
            return new PayDeposit[size];
        }
    };
}
