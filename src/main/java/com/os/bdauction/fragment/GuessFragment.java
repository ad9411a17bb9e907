/*
 * Auction list screen for guessing auctions; the shared list base uses the Guess request type.
 */
package com.os.bdauction.fragment;

import com.os.bdauction.enums.AuctionRequestType;

public class GuessFragment extends AuctionListFragment {

    @Override
    protected CharSequence getTitle() {
        return "必得猜";
    }

    @Override
    protected AuctionRequestType getRequestType() {
        return AuctionRequestType.Guess;
    }
}
