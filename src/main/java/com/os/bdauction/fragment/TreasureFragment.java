/*
 * Auction list screen for the Treasure request type, which also shows a back button in its title
 * bar.
 */
package com.os.bdauction.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.os.bdauction.enums.AuctionRequestType;

/**
 * 珍宝拍
 */
public class TreasureFragment extends AuctionListFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the base class has finished its view setup first.
        mTitle.showBackBtn();
    }

    @Override
    protected AuctionRequestType getRequestType() {
        return AuctionRequestType.Treasure;
    }

    @Override
    protected CharSequence getTitle() {
        return "珍宝拍";
    }
}
