/*
 * Wires the six views of an order row into an OrderListItemHolder: the auction image, type
 * subscript, title, price, view-count text and status. bind finds each view by id in the source
 * and casts it to its field's type, failing with the quoted field name when a view is absent or
 * mistyped.
 */
package com.os.bdauction.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class OrderListItemHolder$$ViewBinder<T extends com.os.bdauction.viewholder.OrderListItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.holder_order_auction_img, "field 'mAuctionImg'");
    target.mAuctionImg = finder.castView(view, R.id.holder_order_auction_img, "field 'mAuctionImg'");
    view = finder.findRequiredView(source, R.id.holder_order_auction_indicator_img, "field 'mAuctionIndicatorImg'");
    target.mAuctionIndicatorImg = finder.castView(view, R.id.holder_order_auction_indicator_img, "field 'mAuctionIndicatorImg'");
    view = finder.findRequiredView(source, R.id.holder_order_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.holder_order_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.holder_order_price_tv, "field 'mPriceTv'");
    target.mPriceTv = finder.castView(view, R.id.holder_order_price_tv, "field 'mPriceTv'");
    view = finder.findRequiredView(source, R.id.holder_order_pv_tv, "field 'mPvTv'");
    target.mPvTv = finder.castView(view, R.id.holder_order_pv_tv, "field 'mPvTv'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.order_status, "field 'mOrderStatus'");
  }

  /**
   * Clears all six fields so the holder drops its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mAuctionImg = null;
    target.mAuctionIndicatorImg = null;
    target.mTitle = null;
    target.mPriceTv = null;
    target.mPvTv = null;
    target.mOrderStatus = null;
  }
}
