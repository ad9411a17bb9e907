/*
 * Binds the eight view fields of an OrderDetailHolder to views looked up by id in a source object,
 * and clears them again in unbind. ButterKnife.bind(this, itemView) in the holder reaches bind
 * here with a Finder, and each field is filled by looking up its id and casting the result to the
 * field's type. The ids and quoted field names must match the @Bind annotations on
 * OrderDetailHolder, because every lookup is keyed on those ids.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class OrderDetailHolder$$ViewBinder<T extends com.os.bdauction.viewholder.OrderDetailHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks up the id in source and uses the quoted
   * field description if the view is absent, then castView converts it to the field's declared
   * type (ImageView or TextView). The single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.holder_order_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.holder_order_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.holder_order_type_indicator_img, "field 'mTypeIndicatorImg'");
    target.mTypeIndicatorImg = finder.castView(view, R.id.holder_order_type_indicator_img, "field 'mTypeIndicatorImg'");
    view = finder.findRequiredView(source, R.id.holder_order_title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.holder_order_title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.holder_order_intro_tv, "field 'mIntroTv'");
    target.mIntroTv = finder.castView(view, R.id.holder_order_intro_tv, "field 'mIntroTv'");
    view = finder.findRequiredView(source, R.id.holder_order_times_tv, "field 'mTimesTv'");
    target.mTimesTv = finder.castView(view, R.id.holder_order_times_tv, "field 'mTimesTv'");
    view = finder.findRequiredView(source, R.id.holder_order_status_tv, "field 'mStatusTv'");
    target.mStatusTv = finder.castView(view, R.id.holder_order_status_tv, "field 'mStatusTv'");
    view = finder.findRequiredView(source, R.id.layout_auction_indicator_coupon, "field 'mAuctionIndicatorCoupon'");
    target.mAuctionIndicatorCoupon = finder.castView(view, R.id.layout_auction_indicator_coupon, "field 'mAuctionIndicatorCoupon'");
    view = finder.findRequiredView(source, R.id.layout_auction_indicator_money, "field 'mAuctionIndicatorMoney'");
    target.mAuctionIndicatorMoney = finder.castView(view, R.id.layout_auction_indicator_money, "field 'mAuctionIndicatorMoney'");
  }

  /**
   * Nulls every field that bind sets, so the holder stops referencing the item views; a field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mTypeIndicatorImg = null;
    target.mTitleTv = null;
    target.mIntroTv = null;
    target.mTimesTv = null;
    target.mStatusTv = null;
    target.mAuctionIndicatorCoupon = null;
    target.mAuctionIndicatorMoney = null;
  }
}
