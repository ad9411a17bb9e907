package com.os.bdauction.activity;

import android.support.annotation.NonNull;

import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.fragment.MyRebateFragment;

/**
 * 我的珍宝拍
 */
public class MyTreasureAuctionActivity extends MyRebateActivity {
    @Override
    protected void initFragmentList() {
        // Order matters: each fragment pairs with the tab title at the same index in
        // initTabTitlesArray.
        mFragments.add(newFragment(AuctionBo.AuctionState.Preview));
        mFragments.add(newFragment(AuctionBo.AuctionState.Auctioning));
        mFragments.add(newFragment(AuctionBo.AuctionState.Finished));
    }

    private static MyRebateFragment newFragment(@NonNull AuctionBo.AuctionState state) {
        return MyRebateFragment.getInstance(MyRebateFragment.FragmentType.Treasure, state);
    }

    @Override
    protected void initTabTitlesArray() {
        // Preview, ongoing, finished; keep in step with initFragmentList when reordering.
        tabsArray = new String[]{"预展中", "进行中", "已结束"};
    }

    @Override
    protected void initTitleText() {
        titleView.setTitle("我的珍宝拍");
    }
}
