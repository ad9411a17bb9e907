/*
 * Lists the user's income and expense records through the shared list-screen base class. It
 * supplies the title, the empty-list text, the row layout and holder, the record class used to
 * parse JSON and the request method name. It also closes itself when a re-login event arrives on
 * the shared bus.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.os.bdauction.R;
import com.os.bdauction.pojo.AccountRecord;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.viewholder.AccountRecordItemHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collections;

public class IncomeAndExpenseDetailActivity extends CommonListViewActivity {

    /**
     * Request method name passed to the base class through getRequestMethod.
     */
    public static final String MY_CASH_FLOW = "mycashflow";

    public static void start(Context context) {
        Intent intent = new Intent(context, IncomeAndExpenseDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setTitle() {
        titleView.setTitle("收支明细");
    }

    @Override
    protected void setEmptyTv() {
        emptyView.setText("您目前还没有收支明细");
    }

    @Override
    protected ViewHolderAdapter<AccountRecord> createAdapter() {
        // Starts with an empty list; the base class is expected to fill the adapter with parsed
        // AccountRecord rows.
        return new ViewHolderAdapter<>(
                Collections.emptyList(),
                R.layout.holder_income_and_exoense_detail,
                AccountRecordItemHolder::new);
    }

    @Override
    protected Class<AccountRecord> getJsonParseClass() {
        return AccountRecord.class;
    }

    @Override
    protected String getRequestMethod() {
        return MY_CASH_FLOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        // Unregistering before destroy keeps the bus from holding this activity once it is gone.
        beforeOnDestroy(() -> bus.unregister(this));
    }

    // 收到重新登录事件时关闭当前页面
    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        this.finish();
    }
}
