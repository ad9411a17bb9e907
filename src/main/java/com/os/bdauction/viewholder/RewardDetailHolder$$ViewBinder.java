/*
 * Wires the reward row's status icon, participant name, rebate amount and time views into a
 * RewardDetailHolder. It reuses the bid record layout ids, so mRebate binds to the view with the
 * money id. bind fails with the quoted field name when a view is absent or mistyped, and unbind
 * clears all four fields.
 */
package com.os.bdauction.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class RewardDetailHolder$$ViewBinder<T extends com.os.bdauction.viewholder.RewardDetailHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.holder_bid_record_status_indicator, "field 'mStatusIndicator'");
    target.mStatusIndicator = finder.castView(view, R.id.holder_bid_record_status_indicator, "field 'mStatusIndicator'");
    view = finder.findRequiredView(source, R.id.holder_bid_record_participator, "field 'mParticipator'");
    target.mParticipator = finder.castView(view, R.id.holder_bid_record_participator, "field 'mParticipator'");
    view = finder.findRequiredView(source, R.id.holder_bid_record_money, "field 'mRebate'");
    target.mRebate = finder.castView(view, R.id.holder_bid_record_money, "field 'mRebate'");
    view = finder.findRequiredView(source, R.id.holder_bid_record_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.holder_bid_record_time, "field 'mTime'");
  }

  @Override public void unbind(T target) {
    target.mStatusIndicator = null;
    target.mParticipator = null;
    target.mRebate = null;
    target.mTime = null;
  }
}
