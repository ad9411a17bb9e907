/*
 * Binds the three TextViews once through ButterKnife, after the base holder has stored the root
 * and set the app font. Each refresh wraps the record in a new AccountRecordPresenter to get the
 * amount and flow number, while the creation date is shown exactly as the record gives it.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.modalpresenter.AccountRecordPresenter;
import com.os.bdauction.pojo.AccountRecord;

/**
 * One row of the reward (rebate) records: amount, flow number and creation time.
 */
public class AuctionRebateItemHolder extends BaseViewHolder<AccountRecord> {
    @Bind(R.id.holder_my_rebate_detail_amount)
    TextView mAmount;
    @Bind(R.id.holder_my_rebate_detail_flow_no)
    TextView mFlowNo;
    @Bind(R.id.holder_my_rebate_detail_create_time)
    TextView mCreateTime;

    @Override
    public void onViewCreated(View root) {
        // The base call comes first because it stores the root that refresh later passes in and
        // applies the font to the row's views.
        super.onViewCreated(root);
        ButterKnife.bind(this, root);
    }

    @Override
    public void refresh(View root, AccountRecord accountRecord, int position) {
        AccountRecordPresenter presenter = new AccountRecordPresenter(accountRecord);
        mAmount.setText(presenter.getSignedAmountDescription());
        mFlowNo.setText(presenter.getFlowNumber());
        mCreateTime.setText(accountRecord.getCreatedDate());
    }
}
