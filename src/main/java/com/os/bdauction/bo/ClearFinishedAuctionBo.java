/*
 * Turns a JSON array of finished auctions into bare Auction objects and publishes them as one list
 * on a shared subject for subscribers. Each parsed entry gives its aucId and type, which become
 * the pid and type of a new Auction; no other field is set.
 */
package com.os.bdauction.bo;

import com.alibaba.fastjson.JSON;
import com.os.bdauction.pojo.Auction;
import com.simpleguava.base.Function;
import com.simpleguava.collect.FluentIterable;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ClearFinishedAuctionBo {

    private static PublishSubject<List<Auction>> clearFinishedAuctionSubject = PublishSubject.create();

    public static void onClearFinishedAuction(String json) {
        List<Auction> auctionsNeedRemove = FluentIterable.from(JSON.parseArray(json, FinishedAuction.class))
                .transform(new Function<FinishedAuction, Auction>() {
                    @Override
                    public Auction apply(FinishedAuction input) {
                        Auction auction = new Auction();
                        auction.setPid(input.aucId);
                        auction.setType(input.type);
                        return auction;
                    }
                }).toList();
        // The whole parsed list goes out as one event, so subscribers get every removal from a
        // single push together.
        clearFinishedAuctionSubject.onNext(auctionsNeedRemove);
    }

    public static Observable<List<Auction>> clearFinishedAuctionObservable(){
        return clearFinishedAuctionSubject.asObservable();
    }

    /**
     * Parse target for each array entry; its public fields take the JSON keys aucId and type.
     */
    static final class FinishedAuction{
        public long aucId;
        public int type;
    }
}
