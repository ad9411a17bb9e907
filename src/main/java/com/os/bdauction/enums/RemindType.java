/*
 * Chooses which reminder applies to an auction, based on the auction's status.
 */
package com.os.bdauction.enums;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.os.bdauction.pojo.Auction;

public enum RemindType {
    StartRemind(1),
    FinishRemind(2);

    public final int type;

    RemindType(int type) {
        this.type = type;
    }

    /**
     * A PreView auction gets a start reminder and an Auctioning one a finish reminder; Deal,
     * PassIn and Withdraw give null.
     */
    @Nullable
    public static RemindType from(@NonNull Auction auction) {
        AuctionStatus state = auction.getStatus();
        if (state==AuctionStatus.PreView) {
            return RemindType.StartRemind;
        } else if (state ==AuctionStatus.Auctioning){
            return RemindType.FinishRemind;
        } else {
            return null;
        }
    }
}
