/*
 * Connects AucIntroView's seven child-view fields to its layout. bind finds each required view by
 * resource id in source and casts it into the matching target field, and unbind sets every one of
 * those fields back to null.
 */
package com.os.bdauction.widget;

import android.view.View;

import com.os.bdauction.R;

public class AucIntroView$$ViewBinder<T extends com.os.bdauction.widget.AucIntroView> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view whose type differs from the field's declared type makes ButterKnife
   * throw here; the quoted field text names the field in that error. The order of lookups has no
   * effect, since each field is set on its own.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_auc_intro_info_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.view_auc_intro_info_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.view_auc_intro_info_vise_title, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, R.id.view_auc_intro_info_vise_title, "field 'mSubtitle'");
    view = finder.findRequiredView(source, R.id.view_auc_intro_info_pv_title, "field 'mPriceView'");
    target.mPriceView = finder.castView(view, R.id.view_auc_intro_info_pv_title, "field 'mPriceView'");
    view = finder.findRequiredView(source, R.id.view_auc_intro_info_pv_detail, "field 'mPvDetail'");
    target.mPvDetail = finder.castView(view, R.id.view_auc_intro_info_pv_detail, "field 'mPvDetail'");
    view = finder.findRequiredView(source, R.id.view_auction_item_time_indicator_tv, "field 'mTimeIndicatorTv'");
    target.mTimeIndicatorTv = finder.castView(view, R.id.view_auction_item_time_indicator_tv, "field 'mTimeIndicatorTv'");
    view = finder.findRequiredView(source, R.id.view_auction_item_clock_time_tv, "field 'mClockTimeTv'");
    target.mClockTimeTv = finder.castView(view, R.id.view_auction_item_clock_time_tv, "field 'mClockTimeTv'");
    view = finder.findRequiredView(source, R.id.view_auction_item_click_toggle, "field 'mClickToggle'");
    target.mClickToggle = finder.castView(view, R.id.view_auction_item_click_toggle, "field 'mClickToggle'");
  }

  /**
   * Dropping the references lets the old child views be released while the target object itself
   * lives on.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSubtitle = null;
    target.mPriceView = null;
    target.mPvDetail = null;
    target.mTimeIndicatorTv = null;
    target.mClockTimeTv = null;
    target.mClickToggle = null;
  }
}
