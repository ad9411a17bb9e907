/*
 * Overrides MyRebateActivity hooks to supply the screen title and two MyRebateFragment pages for
 * guess-type auctions: ongoing first, then finished.
 */
package com.os.bdauction.activity;

import android.support.v4.app.Fragment;

import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.fragment.MyRebateFragment;

/**
 * 我的必得猜
 */
public class MyGuessAuctionActivity extends MyRebateActivity {
    @Override
    protected Fragment[] getFragments() {
        return new Fragment[]{MyRebateFragment.getInstance(
                MyRebateFragment.FragmentType.Guess,
                AuctionBo.AuctionState.Auctioning),
                MyRebateFragment.getInstance(
                MyRebateFragment.FragmentType.Guess,
                AuctionBo.AuctionState.Finished)};
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的必得猜";
    }
}
