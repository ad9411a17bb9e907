package com.os.bdauction.activity;

import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.fragment.MyRebateFragment;

/**
 * 我的必得猜
 */
public class MyGuessAuctionActivity extends MyRebateActivity {
    @Override
    protected void initFragmentList() {
        // Only ongoing and finished lists. Tab titles are not overridden here and are left to
        // MyRebateActivity.
        mFragments.add(MyRebateFragment.getInstance(
                MyRebateFragment.FragmentType.Guess,
                AuctionBo.AuctionState.Auctioning));
        mFragments.add(MyRebateFragment.getInstance(
                MyRebateFragment.FragmentType.Guess,
                AuctionBo.AuctionState.Finished));
    }

    @Override
    protected void initTitleText() {
        titleView.setTitle("我的必得猜");
    }
}
