package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.socket.SocketRequestQueue;
import com.os.bdauction.socket.WebSocketRequest;
import com.os.bdauction.socket.WebSocketResponse;
import com.os.bdauction.utils.RequestManager;
import com.simpleguava.base.Preconditions;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 珍宝拍出价 over the socket request queue. The outcome of the bid itself comes later as a
 * bidResult push (RebateBidResult on the bus).
 */
public class BidBo {

    /**
     * @param price     出价, must be positive
     * @param onSuccess called when the server accepted the bid
     * @param onFail    may be null; gets the server code or the socket error
     */
    public static WebSocketRequest treasureBid(int price, @NonNull Auction auction, @NonNull Action0 onSuccess,
                                               @Nullable Action1<ResultCode> onFail) {
        Preconditions.checkArgument(price > 0);
        Preconditions.checkNotNull(auction);
        Preconditions.checkNotNull(onSuccess);
        return SocketRequestQueue.newRequest("treasureBid",
                new RequestManager.Params()
                        .put("a", "bid")
                        .put("pid", auction.getPid())
                        .put("money", price)
                        .addToken(),
                new WebSocketResponse.Listener() {
                    @Override
                    public void onResponse(WebSocketResponse response) {
                        if (response.code == ResultCode.Success) {
                            onSuccess.call();
                        } else if (onFail != null) onFail.call(response.code);
                    }
                }, new WebSocketResponse.ErrorListener() {
                    @Override
                    public void onError(ResultCode errorCode, String message) {
                        if (onFail != null) onFail.call(errorCode);
                    }
                });
    }
}
