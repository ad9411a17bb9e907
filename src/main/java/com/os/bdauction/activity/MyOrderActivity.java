/*
 * Shows the orders returned by OrderBo.getMyOrders in a pull-to-refresh list. A fetch runs each
 * time the activity starts, and again on a pull-down or on a reload tap in the loading view.
 * Success or failure both stop the refresh spinner. Success also replaces the list contents, while
 * failure puts the loading view into its failed state. While alive, the activity listens on the
 * shared Otto bus and closes itself when a TipsReLoginEvent is posted.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.bo.OrderBo;
import com.os.bdauction.pojo.Order;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.viewholder.OrderHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    @Bind(R.id.at_my_order_refresh)
    PullToRefreshListView mRefresh;
    @Bind(R.id.at_my_order_loading)
    LoadingView mLoading;
    @Bind(R.id.at_my_order_empty)
    View mEmptyView;

    /**
     * Starts empty; showOrders refills this adapter's own data list in place, so the ListView
     * keeps one adapter instance for its whole life.
     */
    private ViewHolderAdapter<Order> mOrderAdapter = new ViewHolderAdapter<>(Collections.<Order>emptyList(), R.layout.holder_order, () -> new OrderHolder());

    public static void start(Context context) {
        Intent starter = new Intent(context, MyOrderActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);

        Bus bus = BusProvider.getDefault();
        bus.register(this);
        // Unregistration is handed to beforeOnDestroy to pair with the register call, so the bus
        // stops delivering events once the activity goes away.
        beforeOnDestroy(() -> bus.unregister(this));
        mRefresh.setEmptyView(mEmptyView);
        ListView listView = mRefresh.getRefreshableView();
        listView.setAdapter(mOrderAdapter);
        listView.setFooterDividersEnabled(false);
        mRefresh.setOnRefreshListener(refreshView -> loadData());
        mLoading.setReloadListener(v -> loadData());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate refetches every time the activity becomes visible
        // again, for example after returning from another screen.
        loadData();
    }

    private void loadData() {
        Request request = OrderBo.getMyOrders(o -> {
            // The callback value arrives untyped and is cast unchecked; a list of another element
            // type would fail only later, when the adapter reads its items.
            List<Order> orders = (List<Order>) o;
            mLoading.onLoadingSuccess();
            mRefresh.onRefreshComplete();
            showOrders(orders);
        }, o -> {
            mLoading.onLoadingFail();
            mRefresh.onRefreshComplete();
        });

        // Every fetch, from each onStart and each pull, adds its own cancel hook, so a request
        // still in flight is cancelled if the activity is torn down first.
        beforeOnDestroy(request::cancel);
    }

    /**
     * 显示我的订单
     *
     * @param orderList 订单列表
     */
    private void showOrders(List<Order> orderList) {
        // Clearing before addAll replaces instead of appending: a refresh returning 3 orders after
        // an earlier 5 leaves exactly 3 rows.
        mOrderAdapter.getDataList().clear();
        mOrderAdapter.getDataList().addAll(orderList);
        mOrderAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
