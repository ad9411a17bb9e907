/*
 * Loads the user's followed auctions from the myconcerns endpoint as UserAuction items and hands
 * them to callbacks without keeping them.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.UserAuction;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;

import java.util.List;

import rx.functions.Action1;

public class UserAuctionBo {

    public static Request loadMyConcerns(@NonNull Action1<List<UserAuction>> onSuccess, @Nullable Action1<ResultCode> onFail) {
        return RequestManager.newRequest("myconcerns",
                UserAuction.class,
                new RequestParams().addToken(),
                response -> {
                    // Any code other than Success goes to onFail when one is given; on success the
                    // list is passed as getList returns it.
                    ResultCode code = ResultCode.fromResponse(response);
                    if (code == ResultCode.Success) onSuccess.call(response.getList());
                    else if (onFail != null) onFail.call(code);
                },
                volleyError -> {
                    // Transport errors are reported as ResultCode.VolleyError, and dropped when
                    // onFail is null.
                    if (onFail != null) onFail.call(ResultCode.VolleyError);
                });
    }
}
