/*
 * Shows the details of one cash-flow record, which arrives as a Parcelable Intent extra keyed by
 * the AccountRecord class name. AccountRecordPresenter formats the record's fields into six text
 * views. The activity stays registered on the shared event bus while it is alive, and it closes
 * itself when a re-login event is posted.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.modalpresenter.AccountRecordPresenter;
import com.os.bdauction.pojo.AccountRecord;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * 现金流明细界面
 */
public class AccountRecordDetailActivity extends BaseActivity {

    /**
     * Stores the record under the same class-name key that onCreate reads back, so this is the
     * expected way to open the screen.
     */
    public static void start(Context context, @NonNull AccountRecord model) {
        Intent starter = new Intent(context, AccountRecordDetailActivity.class);
        starter.putExtra(AccountRecord.class.getName(), model);
        context.startActivity(starter);
    }

    @Bind(R.id.line_detail_amount) TextView txtAmount;
    @Bind(R.id.line_detail_introduce) TextView txtIntroduce;
    @Bind(R.id.line_detail_payAccount) TextView txtPayAccount;
    @Bind(R.id.line_detail_status) TextView txtStatus;
    @Bind(R.id.line_detail_line_no) TextView txtLineNo;
    @Bind(R.id.line_detail_create_tiem) TextView txtCreateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_record_detail);
        ButterKnife.bind(this);

        // The bus is registered before the record is shown, and unregistering is queued for
        // destruction so the bus does not keep a destroyed activity subscribed.
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        beforeOnDestroy(() -> {
            bus.unregister(this);
        });

        AccountRecord record = getIntent().getParcelableExtra(AccountRecord.class.getName());

        showAccountRecord(record);
    }

    private void showAccountRecord(AccountRecord record) {
        AccountRecordPresenter presenter = new AccountRecordPresenter(record);
        txtAmount.setText(presenter.getSignedAmountDescription());
        txtIntroduce.setText(presenter.getUseTypeDescription());
        txtStatus.setText(presenter.getStatusDescription());
        txtPayAccount.setText(presenter.getPayAccountDescription());
        txtLineNo.setText(presenter.getFlowNumber());
        txtCreateTime.setText(presenter.getCreateDate());
    }

    /**
     * Closes the detail screen when a re-login is signalled, so account data is not left on screen
     * after the session ends.
     */
    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
