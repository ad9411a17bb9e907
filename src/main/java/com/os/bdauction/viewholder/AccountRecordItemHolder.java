/*
 * Displays one account record in a list row. Fields are bound once when the row view is created,
 * then each refresh fills them through an AccountRecordPresenter and makes the row open the
 * record's detail screen.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.activity.AccountRecordDetailActivity;
import com.os.bdauction.modalpresenter.AccountRecordPresenter;
import com.os.bdauction.pojo.AccountRecord;

public class AccountRecordItemHolder extends BaseViewHolder<AccountRecord> {

    @Bind(R.id.holder_income_and_expense_detail_amount)
    TextView mAmount;
    @Bind(R.id.holder_income_and_expense_flow_type)
    TextView mFlowType;
    @Bind(R.id.holder_income_and_expense_detail_flow_no)
    TextView mFlowNo;
    @Bind(R.id.holder_income_and_expense_detail_create_time)
    TextView mCreateTime;

    @Override
    public void onViewCreated(View root){
        super.onViewCreated(root);
        // Must run before refresh, since the bound TextViews are null until then.
        ButterKnife.bind(this, root);
    }

    @Override
    public void refresh(View root, AccountRecord accountRecord, int position) {
        AccountRecordPresenter presenter = new AccountRecordPresenter(accountRecord);
        mAmount.setText(presenter.getSignedAmountDescription());
        mFlowType.setText(presenter.getUseTypeDescription());
        mFlowNo.setText(presenter.getFlowNumber());
        mCreateTime.setText(accountRecord.getCreatedDate());
        // The listener is replaced on each refresh, so a reused row opens the record it currently
        // shows.
        root.setOnClickListener(v -> AccountRecordDetailActivity.start(v.getContext(), accountRecord));
    }
}
