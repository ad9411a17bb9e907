/*
 * Lists the auctions from UserAuctionBo.loadMyConcerns. A fetch runs once in onCreate, then again
 * on a pull-down, on a reload tap, or when a RemindRefreshingEvent is posted on the shared Otto
 * bus. Each fetch unwraps every UserAuction to its Auction and replaces the adapter contents.
 * Success or failure both stop the refresh spinner and switch the loading view's state. A
 * TipsReLoginEvent closes the screen.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.bo.RemindBo;
import com.os.bdauction.bo.UserAuctionBo;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.pojo.UserAuction;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.viewholder.IndexAuctionHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.simpleguava.collect.FluentIterable;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

public class MyRemindActivity extends BaseActivity {

    @Bind(R.id.at_my_remind_refresh)
    PullToRefreshListView mRefresh;
    @Bind(R.id.at_my_remind_loading)
    LoadingView mLoading;
    @Bind(R.id.at_my_remind_empty)
    TextView mEmptyView;

    private ViewHolderAdapter<Auction> mAdapter = new ViewHolderAdapter<>(Collections.<Auction>emptyList(), R.layout.holder_auction, () -> new IndexAuctionHolder());

    public static void start(Context context) {
        Intent starter = new Intent(context, MyRemindActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed in onCreate ahead of any view setup, so it runs once per creation of the screen
        // and not on later refreshes.
        RemindBo.resetRemindBalance();
        setContentView(R.layout.activity_remind);
        ButterKnife.bind(this);

        Bus bus = BusProvider.getDefault();
        bus.register(this);
        beforeOnDestroy(() -> bus.unregister(this));

        ListView listView = mRefresh.getRefreshableView();
        listView.setAdapter(mAdapter);
        listView.setHeaderDividersEnabled(false);
        // With header and footer dividers off, separators are drawn only between item rows.
        listView.setFooterDividersEnabled(false);
        mRefresh.setEmptyView(mEmptyView);

        mLoading.setReloadListener(v -> loadData());

        mRefresh.setOnRefreshListener(refreshView -> loadData());
        // This is the only lifecycle-triggered fetch, so coming back to the activity shows the
        // existing list until a pull, a reload or a refresh event.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadData() {
        Request request = UserAuctionBo.loadMyConcerns(o -> {
            List<UserAuction> userAuctions = (List<UserAuction>) o;
            // Maps each UserAuction to its Auction in order, so 4 concerns give 4 rows; toList
            // builds a new list that the adapter copies in.
            List<Auction> auctions = FluentIterable.from(userAuctions).transform(item -> item.getAuction()).toList();
            mAdapter.clearAndAddAll(auctions);
            // Invalidating after the replacement makes the list rebuild its rows rather than treat
            // them as merely changed.
            mAdapter.notifyDataSetInvalidated();
            mRefresh.onRefreshComplete();
            mLoading.onLoadingSuccess();
        }, o -> {
            mRefresh.onRefreshComplete();
            mLoading.onLoadingFail();
        });

        // Each fetch adds a cancel hook, so a request still running when the activity is destroyed
        // is cancelled.
        beforeOnDestroy(request::cancel);
    }

    @Subscribe
    public void refReshRemindList(UpdateListEvent.RemindRefreshingEvent refreshingEvent) {
        loadData();
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }

}
