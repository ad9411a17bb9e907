package com.os.bdauction.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.fragment.MyRebateFragment;

/**
 * 我的珍宝拍
 */
public class MyTreasureAuctionActivity extends MyRebateActivity {
    @Override
    protected Fragment[] getFragments() {
        // Order matters: each fragment pairs with the tab title at the same index in
        // getTabTitles.
        return new Fragment[]{newFragment(AuctionBo.AuctionState.Preview),
                newFragment(AuctionBo.AuctionState.Auctioning),
                newFragment(AuctionBo.AuctionState.Finished)};
    }

    private static MyRebateFragment newFragment(@NonNull AuctionBo.AuctionState state) {
        return MyRebateFragment.getInstance(MyRebateFragment.FragmentType.Treasure, state);
    }

    @Override
    protected String[] getTabTitles() {
        // Preview, ongoing, finished; keep in step with getFragments when reordering.
        return new String[]{"预展中", "进行中", "已结束"};
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的珍宝拍";
    }
}
