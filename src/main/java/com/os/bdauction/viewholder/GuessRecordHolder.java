/*
 * Fills a guess-record row. The status ImageView and the three TextViews are bound once, when the
 * row is inflated. Every refresh builds a new BidRecordPresenter from the record and takes the
 * indicator image resource and the three texts from it; RebateRecordHolder uses the same presenter
 * class for its rows.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.modalpresenter.BidRecordPresenter;
import com.os.bdauction.pojo.BidRecord;

/**
 * One row of a guess auction's guess records: status icon, user, which guess it was and when.
 */
public class GuessRecordHolder extends BaseViewHolder<BidRecord> {
    @Bind(R.id.holder_guess_record_indicator)
    ImageView mIndicator;
    @Bind(R.id.holder_guess_record_userName)
    TextView mUserName;
    @Bind(R.id.holder_guess_record_guess_times)
    TextView mGuessTimes;
    @Bind(R.id.holder_guess_record_create_date)
    TextView mCreateDate;

    @Override
    public void onViewCreated(View root) {
        super.onViewCreated(root);
        // Binding has to follow inflation: the @Bind fields stay null until ButterKnife finds
        // their ids under root.
        ButterKnife.bind(this, root);
    }

    @Override
    public void refresh(View root, BidRecord record, int position) {
        BidRecordPresenter presenter = new BidRecordPresenter(record);
        mIndicator.setImageResource(presenter.getGuessStatusIndicator());
        mUserName.setText(presenter.getUserName());
        mGuessTimes.setText(presenter.getGuessTimesDescription());
        mCreateDate.setText(presenter.getCreateDate());
    }
}
