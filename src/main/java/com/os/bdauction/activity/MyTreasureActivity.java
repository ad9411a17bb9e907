/*
 * Shows the user's own auctions of the Treasure type in three tabs by supplying the tab titles,
 * heading and fragments that the parent MyAuctionActivity asks for. While alive it listens on the
 * app-wide Otto bus and closes itself when a re-login event is posted.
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

public class MyTreasureActivity extends MyAuctionActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, MyTreasureActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{"预展中", "进行中", "已结束"};
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的珍宝拍";
    }

    @Override
    protected Fragment[] getFragments() {
        // Each fragment's position matches the title at the same index in getTabTitles; the third
        // tab merges three final statuses (Deal, PassIn, Withdraw) into one list.
        return new Fragment[]{
                MyAuctionFragment.newInstance(AuctionType.Treasure, new AuctionStatus[]{AuctionStatus.PreView}),
                MyAuctionFragment.newInstance(AuctionType.Treasure, new AuctionStatus[]{AuctionStatus.Auctioning}),
                MyAuctionFragment.newInstance(
                        AuctionType.Treasure,
                        new AuctionStatus[]{AuctionStatus.Deal, AuctionStatus.PassIn, AuctionStatus.Withdraw})
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        // Unregistering through the parent's beforeOnDestroy hook pairs with the registration
        // above, so the bus stops delivering events to a destroyed activity.
        beforeOnDestroy(() -> {
            bus.unregister(this);
        });
    }

    /**
     * Otto calls this for every TipsReLoginEvent posted while the activity is registered, and the
     * screen simply closes.
     */
    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
