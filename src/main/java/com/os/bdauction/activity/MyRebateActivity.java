/*
 * Specialises MyAuctionActivity for Rebate auctions by supplying a title, two tab titles and two
 * MyAuctionFragment pages, and closes itself when a TipsReLoginEvent is posted on the shared bus.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.fragment.MyAuctionFragment;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * 我的必得拍
 */
public class MyRebateActivity extends MyAuctionActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, MyRebateActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected String[] getTabTitles() {
        // Titles pair with getFragments by position: index 0 (in progress) labels the Auctioning
        // page, index 1 (ended) labels the finished page.
        return new String[]{"进行中", "已结束"};
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的必得拍";
    }

    @Override
    protected Fragment[] getFragments() {
        // The second page takes three statuses, so deal, withdrawn and passed-in Rebate auctions
        // share one ended tab; adding a page here needs a matching title above.
        return new Fragment[]{
                MyAuctionFragment.newInstance(AuctionType.Rebate, new AuctionStatus[]{AuctionStatus.Auctioning}),
                MyAuctionFragment.newInstance(AuctionType.Rebate, new AuctionStatus[]{AuctionStatus.Deal, AuctionStatus.Withdraw, AuctionStatus.PassIn})
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        // The unregister is deferred through beforeOnDestroy, so the subscription lasts for the
        // activity's whole life.
        beforeOnDestroy(() -> bus.unregister(this));
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
