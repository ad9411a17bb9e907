/*
 * Fills a rebate-record row by binding its three TextViews once. On each refresh it reads the user
 * name, price and rebate from a BidRecordPresenter made for that record.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.modalpresenter.BidRecordPresenter;
import com.os.bdauction.pojo.BidRecord;

/**
 * One row of a rebate auction's bid records: user, bid price and the rebate it earned.
 */
public class RebateRecordHolder extends BaseViewHolder<BidRecord> {
    @Bind(R.id.holder_rebate_record_username)
    TextView mUserName;
    @Bind(R.id.holder_rebate_record_price)
    TextView mPrice;
    @Bind(R.id.holder_rebate_record_rebate)
    TextView mRebate;

    @Override
    public void onViewCreated(View root) {
        super.onViewCreated(root);
        ButterKnife.bind(this, root);
    }

    @Override
    public void refresh(View root, BidRecord record, int position) {
        // A new presenter is made on every refresh because ViewHolderAdapter reuses this holder
        // for whichever record lands in the row.
        BidRecordPresenter presenter = new BidRecordPresenter(record);
        mUserName.setText(presenter.getUserName());
        mPrice.setText(presenter.getPrice());
        mRebate.setText(presenter.getRebatePrice());
    }
}
