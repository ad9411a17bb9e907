/*
 * Binds three views of the bid-record screen into the target's fields by layout id and clears them
 * again on unbind; each lookup uses findRequiredView, so a layout lacking any of these ids fails
 * at bind time with the quoted field name in the message.
 */
package com.os.bdauction.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.TitleView;

public class TreasureBidRecordActivity$$ViewBinder<T extends TreasureBidRecordActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.at_bid_record_title, "field 'mTitle'");
    target.mTitle = (TitleView) finder.castView(view, R.id.at_bid_record_title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.at_bid_record_list, "field 'mPullToRefresh'");
    target.mPullToRefresh = (PullToRefreshListView) finder.castView(view, R.id.at_bid_record_list, "field 'mPullToRefresh'");
    view = (View) finder.findRequiredView(source, R.id.at_bid_record_loading, "field 'mLoading'");
    target.mLoading = (LoadingView) finder.castView(view, R.id.at_bid_record_loading, "field 'mLoading'");
  }

  /**
   * Nulls exactly the three fields set in bind, so the target no longer holds its views.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mPullToRefresh = null;
    target.mLoading = null;
  }
}
