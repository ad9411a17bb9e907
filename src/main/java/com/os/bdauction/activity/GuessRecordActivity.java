/*
 * Gives AuctionRecordActivity's shared start a concrete screen class, so callers open guess
 * records for one auction without naming it.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.support.annotation.NonNull;

import com.os.bdauction.pojo.Auction;

/**
 * Guess records (猜价记录) of a guess auction.
 */
public class GuessRecordActivity extends AuctionRecordActivity {
    public static void start(@NonNull Context context, @NonNull Auction auction) {
        start(context, GuessRecordActivity.class, auction);
    }
}
