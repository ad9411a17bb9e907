/*
 * Gives AuctionRecordActivity's shared start a concrete screen class, so callers open rebate bid
 * records for one auction without naming it.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.support.annotation.NonNull;

import com.os.bdauction.pojo.Auction;

/**
 * Bid records (获利明细) of a rebate auction.
 */
public class RebateBidRecordActivity extends AuctionRecordActivity {
    public static void start(@NonNull Context context, @NonNull Auction auction) {
        start(context, RebateBidRecordActivity.class, auction);
    }
}
