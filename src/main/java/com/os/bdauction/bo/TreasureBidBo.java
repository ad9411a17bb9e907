/*
 * Sends a bid of the given amount for an auction, with the user's token, to the "bid" endpoint and
 * returns the Volley request.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.simpleguava.base.Preconditions;

import rx.functions.Action0;
import rx.functions.Action1;

public class TreasureBidBo {

    public static Request treasureBid(int price, @NonNull Auction auction, @NonNull Action0 onSuccess,
                                      @Nullable Action1<ResultCode> onFail) {
        // The price must be at least 1; zero or negative amounts are rejected by checkArgument
        // before any request is built.
        Preconditions.checkArgument(price > 0);
        Preconditions.checkNotNull(auction);
        Preconditions.checkNotNull(onSuccess);
        return RequestManager.newRequest("bid", String.class,
                new RequestParams().put("pid", auction.getPid()).put("money", price).put("token", UserInfoBo.getUserToken()),
                response -> {

                },
                volleyError -> {
                    // onFail is optional and here only receives ResultCode.VolleyError, for
                    // transport failures.
                    if (onFail != null) onFail.call(ResultCode.VolleyError);
                });
    }
}
