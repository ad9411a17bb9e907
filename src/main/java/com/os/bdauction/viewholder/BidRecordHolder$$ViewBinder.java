/*
 * Wires the bid record row's status icon, participant name, amount and time views into a
 * BidRecordHolder. bind finds each view by id in the source, casts it to its field's type, and
 * fails with the quoted field name if the view is absent or mistyped. unbind sets all four fields
 * back to null.
 */
package com.os.bdauction.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class BidRecordHolder$$ViewBinder<T extends com.os.bdauction.viewholder.BidRecordHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.holder_bid_record_status_indicator, "field 'mStatusIndicator'");
    target.mStatusIndicator = finder.castView(view, R.id.holder_bid_record_status_indicator, "field 'mStatusIndicator'");
    view = finder.findRequiredView(source, R.id.holder_bid_record_participator, "field 'mParticipator'");
    target.mParticipator = finder.castView(view, R.id.holder_bid_record_participator, "field 'mParticipator'");
    view = finder.findRequiredView(source, R.id.holder_bid_record_money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.holder_bid_record_money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.holder_bid_record_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.holder_bid_record_time, "field 'mTime'");
  }

  @Override public void unbind(T target) {
    target.mStatusIndicator = null;
    target.mParticipator = null;
    target.mMoney = null;
    target.mTime = null;
  }
}
