/*
 * Shows the user's deposit records as a list screen built on CommonListViewActivity, by overriding
 * its hooks for the title, the empty-list text, the row adapter, the class that response items are
 * parsed into and the request method name. While the screen is alive it listens on the shared Otto
 * bus and closes itself when a re-login event is posted.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.os.bdauction.R;
import com.os.bdauction.pojo.AccountRecord;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.viewholder.DepositItemHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collections;

public class DepositRecordActivity extends CommonListViewActivity {

    /**
     * Request method name handed to the base list screen through getRequestMethod.
     */
    public static final String MY_DEPOSITS = "mydeposits";

    public static void start(Context context) {
        Intent starter = new Intent(context, DepositRecordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void setTitle() {
        titleView.setTitle("保证金记录");
    }

    @Override
    protected void setEmptyTv() {
        emptyView.setText("您还没有保证金记录");
    }

    @Override
    protected ViewHolderAdapter<AccountRecord> createAdapter() {
        // The adapter starts with an empty list, and each record row is bound by a
        // DepositItemHolder built on the holder_my_deposit_record layout.
        return new ViewHolderAdapter<>(Collections.emptyList(), R.layout.holder_my_deposit_record, DepositItemHolder::new);
    }

    @Override
    protected Class getJsonParseClass() {
        return AccountRecord.class ;
    }

    @Override
    protected String getRequestMethod() {
        return MY_DEPOSITS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bus bus = BusProvider.getDefault();
        bus.register(this);
        // Unregistering is deferred to teardown so the bus does not keep delivering events to a
        // destroyed screen.
        beforeOnDestroy(()->bus.unregister(this));
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent){
        finish();
    }
}
