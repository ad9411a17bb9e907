/*
 * Builds the guess-price request for an auction and routes the reply to one of two callbacks. The
 * guessed amount, the auction's pid and the current user token are sent as parameters. A Success
 * code hands the returned UserRecord to onSuccess. Any other code, or a Volley error reported as
 * VolleyError, goes to onFail if one was given.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.UserRecord;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.simpleguava.base.Preconditions;

import rx.functions.Action1;

/**
 * 猜价格请求
 */
public class GuessPriceBo {
	public static Request guessPrice(long price, @NonNull Auction auction, @NonNull Action1<UserRecord> onSuccess, @Nullable Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(auction);
        // onSuccess is only called later, inside the response lambda, so a null is rejected here
        // at call time instead.
        Preconditions.checkNotNull(onSuccess);
		return RequestManager.newRequest("guessprice",
                UserRecord.class,
				new RequestParams().put("pid", auction.getPid())
						.put("money", price)
						.put("token", UserInfoBo.getUserToken()),
				response -> {
					ResultCode code = ResultCode.of(response.getCode());
					if (code == ResultCode.Success) {
                        onSuccess.call(response.getObj());
					} else {
                        if (onFail != null) {
                            onFail.call(code);
                        }
					}
				},
				error -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
	}
}
