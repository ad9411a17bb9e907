/*
 * Concrete MyAuctionActivity for guess-type auctions with two tabs. The in-progress tab lists
 * Auctioning entries, and the ended tab lists Deal, PassIn and Withdraw entries. The base onCreate
 * builds the pager from the three overrides, and this class adds bus registration so a re-login
 * event closes the screen.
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
 * 我的必得猜列表
 */
public class MyGuessActivity extends MyAuctionActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, MyGuessActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected String[] getTabTitles() {
        // The order matches the fragment order returned by getFragments.
        return new String[]{"进行中", "已结束"};
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的必得猜";
    }

    @Override
    protected Fragment[] getFragments() {
        // The first fragment filters on Auctioning only, and the second on the three finished
        // statuses.
        return new Fragment[]{MyAuctionFragment.newInstance(AuctionType.Guess, new AuctionStatus[]{AuctionStatus.Auctioning}),
                MyAuctionFragment.newInstance(AuctionType.Guess, new AuctionStatus[]{AuctionStatus.Deal, AuctionStatus.PassIn, AuctionStatus.Withdraw})};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate builds the layout and tabs first. The bus registration after it is
        // undone through beforeOnDestroy.
        super.onCreate(savedInstanceState);
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        beforeOnDestroy(()-> bus.unregister(this));
    }

    /**
     * Closes this screen when a re-login prompt is posted.
     */
    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
