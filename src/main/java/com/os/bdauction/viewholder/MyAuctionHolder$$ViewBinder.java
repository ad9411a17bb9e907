/*
 * Copies thirteen views of the "my auction" item layout into a MyAuctionHolder and nulls them
 * again in unbind, following ButterKnife's ViewBinder contract. The first seven ids and the two
 * indicator ids are the same ones the index auction binder uses, so both holders can share those
 * parts of a layout. The rest cover the rebate row, its divider, its info text and its button.
 * bind must complete before refresh reads any field.
 */
package com.os.bdauction.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class MyAuctionHolder$$ViewBinder<T extends MyAuctionHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.holder_auction_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.holder_auction_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.holder_auction_type_indicator_img, "field 'mTypeIndicatorImg'");
    target.mTypeIndicatorImg = finder.castView(view, R.id.holder_auction_type_indicator_img, "field 'mTypeIndicatorImg'");
    view = finder.findRequiredView(source, R.id.holder_auction_out_indicator_view, "field 'mOutIndicatorView'");
    target.mOutIndicatorView = finder.castView(view, R.id.holder_auction_out_indicator_view, "field 'mOutIndicatorView'");
    view = finder.findRequiredView(source, R.id.holder_auction_title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.holder_auction_title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.holder_auction_intro_tv, "field 'mIntroTv'");
    target.mIntroTv = finder.castView(view, R.id.holder_auction_intro_tv, "field 'mIntroTv'");
    view = finder.findRequiredView(source, R.id.holder_auction_times_tv, "field 'mTimesTv'");
    target.mTimesTv = finder.castView(view, R.id.holder_auction_times_tv, "field 'mTimesTv'");
    view = finder.findRequiredView(source, R.id.holder_auction_status_tv, "field 'mStatusTv'");
    target.mStatusTv = finder.castView(view, R.id.holder_auction_status_tv, "field 'mStatusTv'");
    view = finder.findRequiredView(source, R.id.rl_layout_holder_auction_rebate, "field 'mRLDisplayActionAgainView'");
    // The rebate row is cast to RelativeLayout, so the layout must declare that id on a
    // RelativeLayout or castView fails with this field name in the message.
    target.mRLDisplayActionAgainView = finder.castView(view, R.id.rl_layout_holder_auction_rebate, "field 'mRLDisplayActionAgainView'");
    view = finder.findRequiredView(source, R.id.holder_auction_divider, "field 'mHolderDividerView'");
    // No cast is needed here because mHolderDividerView is declared as a plain View, so any widget
    // type under this id is accepted.
    target.mHolderDividerView = view;
    view = finder.findRequiredView(source, R.id.holder_auction_title_rebate_info, "field 'mAuctionRebateInfo'");
    target.mAuctionRebateInfo = finder.castView(view, R.id.holder_auction_title_rebate_info, "field 'mAuctionRebateInfo'");
    view = finder.findRequiredView(source, R.id.btn_holder_auction_my_rebate, "field 'mBtnHolderActionMyRebate'");
    target.mBtnHolderActionMyRebate = finder.castView(view, R.id.btn_holder_auction_my_rebate, "field 'mBtnHolderActionMyRebate'");
    view = finder.findRequiredView(source, R.id.layout_auction_indicator_coupon, "field 'mMyRebateUseCouponIndicator'");
    // The field names differ from the ids, but binding is by id alone; the names only appear in
    // error messages.
    target.mMyRebateUseCouponIndicator = finder.castView(view, R.id.layout_auction_indicator_coupon, "field 'mMyRebateUseCouponIndicator'");
    view = finder.findRequiredView(source, R.id.layout_auction_indicator_money, "field 'mMyRebateUseMoneyIndicator'");
    target.mMyRebateUseMoneyIndicator = finder.castView(view, R.id.layout_auction_indicator_money, "field 'mMyRebateUseMoneyIndicator'");
  }

  @Override
  public void unbind(T target) {
    // All thirteen references bind sets are cleared, and later reads see null until bind runs
    // again.
    target.mImage = null;
    target.mTypeIndicatorImg = null;
    target.mOutIndicatorView = null;
    target.mTitleTv = null;
    target.mIntroTv = null;
    target.mTimesTv = null;
    target.mStatusTv = null;
    target.mRLDisplayActionAgainView = null;
    target.mHolderDividerView = null;
    target.mAuctionRebateInfo = null;
    target.mBtnHolderActionMyRebate = null;
    target.mMyRebateUseCouponIndicator = null;
    target.mMyRebateUseMoneyIndicator = null;
  }
}
