/*
 * Binds the nine view fields of a BasePayActivity to views looked up by resource id in the given
 * source, and clears them again on unbind. bind looks up each view as required, casts it to its
 * field's type and stores it on the target. The guide image also gets a click listener that
 * forwards to the target's guide-click method. unbind nulls the same nine fields, so the fields
 * are usable only between the two calls.
 */
package com.os.bdauction.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.os.bdauction.R;

public class BasePayActivity$$ViewBinder<T extends BasePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_deposit_title, "field 'mPageTitle'");
    target.mPageTitle = finder.castView(view, R.id.pay_deposit_title, "field 'mPageTitle'");
    view = finder.findRequiredView(source, R.id.pay_deposit_title_tv, "field 'mAuctionTitle'");
    target.mAuctionTitle = finder.castView(view, R.id.pay_deposit_title_tv, "field 'mAuctionTitle'");
    view = finder.findRequiredView(source, R.id.pay_deposit_subtitle, "field 'mAuctionSubtitle'");
    target.mAuctionSubtitle = finder.castView(view, R.id.pay_deposit_subtitle, "field 'mAuctionSubtitle'");
    view = finder.findRequiredView(source, R.id.pay_deposit_price, "field 'mDepositTv'");
    target.mDepositTv = finder.castView(view, R.id.pay_deposit_price, "field 'mDepositTv'");
    view = finder.findRequiredView(source, R.id.pay_deposit_explain_tv, "field 'mDepositExplain'");
    target.mDepositExplain = finder.castView(view, R.id.pay_deposit_explain_tv, "field 'mDepositExplain'");
    view = finder.findRequiredView(source, R.id.pay_deposit_confirm_btn, "field 'mConfirmPayBtn'");
    target.mConfirmPayBtn = finder.castView(view, R.id.pay_deposit_confirm_btn, "field 'mConfirmPayBtn'");
    view = finder.findRequiredView(source, R.id.pay_deposit_channel_chooser, "field 'mChannelChooserView'");
    target.mChannelChooserView = finder.castView(view, R.id.pay_deposit_channel_chooser, "field 'mChannelChooserView'");
    view = finder.findRequiredView(source, R.id.pay_deposit_loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.pay_deposit_loading_view, "field 'mLoadingView'");
    // The description names both the field and the handler method, so a failed lookup reports that
    // the click binding also depends on this view.
    view = finder.findRequiredView(source, R.id.at_pay_guess_deposit_guide, "field 'mPayGuessPayDepositGuideIV' and method 'OnPayGuessDepositGuideClick'");
    target.mPayGuessPayDepositGuideIV = finder.castView(view, R.id.at_pay_guess_deposit_guide, "field 'mPayGuessPayDepositGuideIV'");
    // DebouncingOnClickListener drops clicks that follow one another too quickly before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnPayGuessDepositGuideClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.mPageTitle = null;
    target.mAuctionTitle = null;
    target.mAuctionSubtitle = null;
    target.mDepositTv = null;
    target.mDepositExplain = null;
    target.mConfirmPayBtn = null;
    target.mChannelChooserView = null;
    target.mLoadingView = null;
    target.mPayGuessPayDepositGuideIV = null;
  }
}
