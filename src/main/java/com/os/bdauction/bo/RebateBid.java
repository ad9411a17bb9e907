/*
 * Holds one rebate (proxy) bid on an auction, its price and its deposit figures, and sends that
 * bid to the server through one of several payment channels. Static factories build the bid from
 * an auction's next minimum price or from a price the user typed. Balance and coupon bids post to
 * the "retbid" endpoint, while UnionPay, WeiXin and AliPay bids first post a deposit record and
 * get order info back. Fields are final, and the object is passed between components as a
 * Parcelable.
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
import com.simpleguava.base.Preconditions;

import rx.functions.Action1;

/**
 * 代理实体类
 */

public class RebateBid implements Parcelable {

    public final Auction auction;

    public final long bidPrice;

    public final double rawDeposit;

    public final double userPaidDeposit;

    /**
     * Rejects a null auction and any bidPrice of zero or less, so both factories throw when the
     * price they derive is not positive.
     */
    public RebateBid(@NonNull Auction auction, long bidPrice,
                     double deposit, double userpayed) {
        Preconditions.checkNotNull(auction);
        Preconditions.checkArgument(bidPrice > 0);
        this.auction = auction;
        this.bidPrice = bidPrice;
        this.rawDeposit = deposit;
        this.userPaidDeposit = userpayed;
    }

    /**
     * The 0.001 threshold treats tiny floating-point remainders as nothing paid. The reduction
     * also needs UserInfoBo.isMySelf to be false for the auction's current uid.
     */
    public boolean isUserHasPaidAndCanReduceDepositForThisTime() {
        return userPaidDeposit > 0.001 && !UserInfoBo.isMySelf(auction.getCurUid());
    }

    /**
     * For example, rawDeposit 500 and userPaidDeposit 200 give 300 when the reduction applies. A
     * userPaidDeposit of 0.0005 falls under the threshold, so the full 500 is returned.
     */
    public double getPayingDeposit() {
        return isUserHasPaidAndCanReduceDepositForThisTime()
                ? rawDeposit - userPaidDeposit : rawDeposit;
    }


    public static RebateBid fromAuction(Auction auction, double userpayed) {
        return new RebateBid(auction, auction.getNextMinRebateBidPrice(),
                auction.getRebateDeposit(), userpayed);
    }

    public static RebateBid fromUseInput(long bidPrice, Auction auction, double userpayed) {
        return new RebateBid(auction, bidPrice,
                AuctionBo.computeDepositByUserInputPrice(bidPrice, auction), userpayed);
    }

    /**
     * Each public bid method hands rawDeposit and bidPrice to a private static helper. The static
     * helpers depend only on their arguments, not on instance state.
     */
    public Request bidByBalance(@NonNull String payPassword,
                                Action1<Boolean> onSuccess,
                                Action1<ResultCode> onError) {
        return rebateBidByBalance(rawDeposit, bidPrice,
                auction.getPid(), payPassword, onSuccess, onError);
    }

    public Request bidByUnionPay(Action1<String> onSuccess, Action1<ResultCode> onError) {
        return rebateBidByUnionPay(auction, rawDeposit, bidPrice, onSuccess, onError);
    }

    public Request bidByAliPay(Activity activity, Action1<PayResult> onSuccess, Action1<ResultCode> onError) {
        return rebateBidByAliPay(activity, auction, rawDeposit, bidPrice, onSuccess, onError);
    }

    public Request bidByWeiXinPay(Action1<String> onSuccess, Action1<ResultCode> onError) {
        return rebateBidByWeiXinPay(auction, rawDeposit, bidPrice, onSuccess, onError);
    }

    public Request bidByCoupon(long couponId, Action1<Boolean> onSuccess,
                               Action1<ResultCode> onError) {
        return rebateBidByCoupon(rawDeposit, bidPrice,
                auction.getPid(), couponId, onSuccess, onError);
    }

    /**
     * The coupon id travels as the "info" string, which is the same slot that balance payments use
     * for the pay password.
     */
    private static Request rebateBidByCoupon(double deposit, long money, long productId
            , long couponId, Action1<Boolean> onSuccess, Action1<ResultCode> onError) {
        return rebateBid(PayChannel.Coupon, String.valueOf(couponId), deposit, money,
                productId, onSuccess, onError);
    }

    private static Request rebateBidByBalance(double deposit, long money, long productId
            , String payPass, Action1<Boolean> onSuccess, Action1<ResultCode> onError) {
        return rebateBid(PayChannel.Balance, payPass, deposit, money, productId,
                onSuccess, onError);
    }

    /**
     * Shared by the balance and coupon channels. The channel's payType tells the server how to
     * read "info", and the request carries the user token.
     */
    private static Request rebateBid(PayChannel payChannel, String info, double deposit,
                                     long money, long productId
            , @NonNull Action1<Boolean> onSuccess, Action1<ResultCode> onError) {
        RequestParams requestParams = new RequestParams()
                .put("pid", productId)
                .put("money", money)
                .put("deposit", deposit)
                .put("payType", payChannel.payType)
                .put("info", info)
                .addToken();
        return RequestManager.newRequest("retbid", String.class, requestParams,
                response -> {
                    final ResultCode resultCode = ResultCode.fromResponse(response);
                    if (resultCode == ResultCode.Success) {
                        // Boolean.parseBoolean returns true only for "true" (any case), so a null
                        // or other body reaches onSuccess as false.
                        onSuccess.call(Boolean.parseBoolean(response.getObj()));
                    } else if (onError != null) {
                        onError.call(resultCode);
                    }
                }, error -> {
                    // Network failures are reported as the VolleyError result code, not as the raw
                    // Volley error.
                    if (onError != null) {
                        onError.call(ResultCode.VolleyError);
                    }
                });
    }

    private static Request rebateBidByUnionPay(@NonNull Auction auction
            , double deposit, double bidPrice, @NonNull Action1<String> onSuccess
            , @Nullable Action1<ResultCode> onError) {
        return rebateBidByThirdParty(auction, deposit, PayChannel.UnionPay
                , bidPrice, onSuccess, onError);
    }

    private static Request rebateBidByWeiXinPay(@NonNull Auction auction
            , double deposit, double bidPrice, @NonNull Action1<String> onSuccess
            , Action1<ResultCode> onError) {
        return rebateBidByThirdParty(auction, deposit, PayChannel.WeiXin,
                bidPrice, onSuccess, onError);
    }

    /**
     * Wraps onSuccess so that the order info returned by the server is handed to AlipayUtil.pay
     * with the activity. The caller then receives the PayResult instead of the order string.
     */
    private static Request rebateBidByAliPay(@NonNull Activity activity
            , @NonNull Auction auction, double deposit, double bidPrice
            , @NonNull Action1<PayResult> onSuccess, Action1<ResultCode> onError) {
        return rebateBidByThirdParty(auction, deposit, PayChannel.AliPay,
                bidPrice, orderInfo -> AlipayUtil.pay(activity, orderInfo
                        , onSuccess::call), onError);
    }

    /**
     * The third-party path uses different parameter names than rebateBid ("aucId", "t", "price")
     * and also sends the auction type code. bidPrice arrives here widened to double. On success,
     * the response object string goes straight to onSuccess.
     */
    private static Request rebateBidByThirdParty(@NonNull Auction auction
            , double deposit, @NonNull PayChannel payType, double bidPrice
            , @NonNull Action1<String> onSuccess
            , @Nullable Action1<ResultCode> onError) {
        return RequestManager.newRequest("insertDepositRecord", String.class, new RequestParams()
                        .addToken()
                        .put("aucId", auction.getPid())
                        .put("type", auction.getType().code)
                        .put("deposit", deposit)
                        .put("t", payType.payType)
                        .put("price", bidPrice)
                , response -> {
                    // Success is decided here from the raw code with ResultCode.isSuccess.
                    // rebateBid instead compares the parsed fromResponse value.
                    if (ResultCode.isSuccess(response.getCode())) {
                        onSuccess.call(response.getObj());
                    } else if (onError != null) {
                        onError.call(ResultCode.of(response.getCode()));
                    }
                }, volleyError -> {
                    if (onError != null) {
                        onError.call(ResultCode.VolleyError);
                    }
                });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in RebateBid(Parcel): auction, bidPrice,
        // rawDeposit, userPaidDeposit. Changing one side alone misreads every later field.
        dest.writeParcelable(this.auction, 0);
        dest.writeLong(this.bidPrice);
        dest.writeDouble(this.rawDeposit);
        dest.writeDouble(this.userPaidDeposit);
    }

    /**
     * This constructor bypasses the preconditions of the public constructor, so the restored
     * values are taken exactly as they were written.
     */
    protected RebateBid(Parcel in) {
        this.auction = in.readParcelable(Auction.class.getClassLoader());
        this.bidPrice = in.readLong();
        this.rawDeposit = in.readDouble();
        this.userPaidDeposit = in.readDouble();
    }

    public static final Parcelable.Creator<RebateBid> CREATOR = new Parcelable.Creator<RebateBid>() {
        @Override
        public RebateBid createFromParcel(Parcel source) {
            return new RebateBid(source);
        }

        @Override
        public RebateBid[] newArray(int size) {
            return new RebateBid[size];
        }
    };
}
