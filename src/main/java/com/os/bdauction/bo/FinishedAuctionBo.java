/*
 * Announces each finished auction once on a shared subject. A static set remembers the auctions
 * already announced, and only a first-time addition emits an event.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;

import com.os.bdauction.pojo.Auction;
import com.simpleguava.base.Preconditions;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.subjects.PublishSubject;

public class FinishedAuctionBo {

    private static Set<Auction> finishedAuctionSet = new HashSet<>();

    private final static PublishSubject<Auction> auctionFinishSubject = PublishSubject.create();

    public static void onAuctionFinished(@NonNull Auction auction) {
        // Calling this for an auction that AuctionBo does not consider finished throws
        // IllegalArgumentException instead of emitting.
        Preconditions.checkArgument(AuctionBo.isAuctionFinished(auction),
                "拍品还没有结束,不能发布拍品结束消息 Auction： " + auction.toString());
        // The set stores a copy holding only pid and type, and add returns false for one already
        // present, so a repeated call emits nothing.
        boolean changed = finishedAuctionSet.add(newAuction(auction));
        if (changed)
            auctionFinishSubject.onNext(auction);
    }

    public static Observable<Auction> auctionFinishObservable() {
        return auctionFinishSubject.asObservable();
    }

    /**
     * Copies pid and the numeric code of the type into a new Auction, leaving every other field
     * unset.
     */
    private static Auction newAuction(Auction auction) {
        Auction newAuction = new Auction();
        newAuction.setPid(auction.getPid());
        newAuction.setType(auction.getType().code);
        return newAuction;
    }
}
