/*
 * Converts "auctionclear" pushes into Auction objects to be removed and emits them as one list on
 * a PublishSubject. Each message carries a JSON array of id/type pairs. Each pair becomes an
 * Auction built only from its type code and id.
 */
package com.os.bdauction.socket.pushreceiver;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.socket.PushMessage;
import com.simpleguava.collect.FluentIterable;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Description: 服务器发送来的要清除的拍卖项目
 */

public class ClearFinishedAuctionReceiver extends PushReceiver {
    public static final ClearFinishedAuctionReceiver Instance = new ClearFinishedAuctionReceiver();
    private final PublishSubject<List<Auction>> clearFinishedAuctionSubject = PublishSubject.create();

    private ClearFinishedAuctionReceiver() {

    }

    @Override
    @NonNull
    public String getInterestingMessageType() {
        return "auctionclear";
    }

    @Override
    public void onReceive(PushMessage response) {
        onClearFinishedAuction(response.json);
    }

    private void onClearFinishedAuction(String json) {
        List<FinishedAuction> finishedAuctions = JSON.parseArray(json, FinishedAuction.class);
        // For example, the entry {aucId: 7, type: 1} becomes
        // Auction.createAuction(AuctionType.of(1), 7). The output list keeps the input's order and
        // size.
        List<Auction> auctionsNeedRemove = FluentIterable.from(finishedAuctions).transform(finishedAuction -> Auction.createAuction(AuctionType.of(finishedAuction.type), finishedAuction.aucId)).toList();
        clearFinishedAuctionSubject.onNext(auctionsNeedRemove);
    }

    public Observable<List<Auction>> clearFinishedAuctionObservable() {
        // No scheduler is applied here, so subscribers run on the thread that called onReceive.
        return clearFinishedAuctionSubject.asObservable();
    }

    /**
     * Shape of one element of the pushed array; fastjson fills the public fields by name.
     */
    final static class FinishedAuction {
       public long aucId;
       public int type;
    }
}
