/*
 * Lists the user's reward records by filling in the hooks of CommonListViewActivity. It supplies
 * the title, the empty-list text, an adapter that binds each AccountRecord with
 * AuctionRebateItemHolder, the class that responses are parsed into, and the request method name.
 * Like the other screens, it registers on the shared Otto bus and finishes when a TipsReLoginEvent
 * is posted.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.os.bdauction.R;
import com.os.bdauction.pojo.AccountRecord;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.viewholder.AuctionRebateItemHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collections;

public class RewardDetailActivity extends CommonListViewActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, RewardDetailActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void setTitle() {
        titleView.setTitle("奖励明细");
    }

    @Override
    protected void setEmptyTv() {
        emptyView.setText("您目前没有任何奖励明细");
    }

    @Override
    protected ViewHolderAdapter<AccountRecord> createAdapter() {
        // The adapter starts with an empty list and uses the holder_my_rebate_detail row layout.
        return new ViewHolderAdapter<>(
                Collections.emptyList(),
                R.layout.holder_my_rebate_detail,
                AuctionRebateItemHolder::new
        );
    }

    @Override
    protected Class getJsonParseClass() {
        return AccountRecord.class;
    }

    @Override
    protected String getRequestMethod() {
        return "mybidret";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        // Unregistering before destruction keeps the bus from delivering events to a finished
        // activity.
        beforeOnDestroy(()-> bus.unregister(RewardDetailActivity.this));
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }

}
