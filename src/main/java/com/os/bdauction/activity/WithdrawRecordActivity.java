/*
 * Lists the user's withdrawal records by filling in the hooks of CommonListViewActivity. These
 * supply the title, the empty-state text, an adapter that starts empty and builds
 * WithdrawItemHolder rows, the class each record is parsed into from JSON, and the request method
 * name. The activity also closes itself on a re-login event. It registers with the bus in onCreate
 * and unregisters through beforeOnDestroy.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.os.bdauction.R;
import com.os.bdauction.pojo.AccountWithdrawRecord;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.viewholder.WithdrawItemHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collections;

public class WithdrawRecordActivity extends CommonListViewActivity {

	public static void start(Context context) {
		Intent starter = new Intent(context, WithdrawRecordActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void setTitle() {
		titleView.setTitle("提现记录");
	}

	@Override
	protected void setEmptyTv() {
		emptyView.setText("您暂时还没有提现记录");
	}

	@Override
	protected ViewHolderAdapter<AccountWithdrawRecord> createAdapter() {
		// The adapter starts with an empty list. Each row is inflated from holder_with_draw_detail
		// and bound by a new WithdrawItemHolder.
		return new ViewHolderAdapter<>(Collections.emptyList(), R.layout.holder_with_draw_detail, WithdrawItemHolder::new);
	}

	@Override
	protected Class getJsonParseClass() {
		// Each fetched record is parsed into an AccountWithdrawRecord, the type the adapter above
		// holds.
		return AccountWithdrawRecord.class;
	}

	@Override
	protected String getRequestMethod() {
		return "mycashes";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bus bus = BusProvider.getDefault();
		bus.register(this);
		beforeOnDestroy(() -> bus.unregister(this));
	}

	@Subscribe
	public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent){
		finish();
	}
}
