/*
 * Fetches the rebate-bid statistics for the mall home page from the "indexStatistics" endpoint,
 * sending the user token. The parsed RebateStatistics goes to the callback only on success.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.RebateStatistics;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;

import rx.functions.Action1;

/**
 * 商城首页代拍统计
 */

public class RebateStatisticsBo {

    public static Request loadRebateStatistics(@NonNull Action1<RebateStatistics> onSuccess) {
        return RequestManager.newRequest("indexStatistics", RebateStatistics.class,
                new RequestParams().addToken(), response -> {
                    final ResultCode code = ResultCode.fromResponse(response);
                    // Any other result code ends without a callback, so the caller gets no signal
                    // of failure.
                    if (code == ResultCode.Success) {
                        onSuccess.call(response.getObj());
                    }
                });
    }
}
