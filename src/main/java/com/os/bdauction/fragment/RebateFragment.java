/*
 * Auction list screen for rebate auctions; the shared list base uses the Rebate request type.
 */
package com.os.bdauction.fragment;

import com.os.bdauction.enums.AuctionRequestType;

public class RebateFragment extends AuctionListFragment {

	@Override
	protected CharSequence getTitle() {
		return "必得拍";
	}

    @Override
    protected AuctionRequestType getRequestType() {
        return AuctionRequestType.Rebate;
    }
}
