/*
 * Wires the four views of an auction list row into an AuctionListItemHolder. bind finds each view
 * by id in the source and casts it to the field's type. The quoted field name labels the error
 * ButterKnife raises when a required view is absent or of the wrong type.
 */
package com.os.bdauction.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class AuctionListItemHolder$$ViewBinder<T extends com.os.bdauction.viewholder.AuctionListItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_auction_item_indicator_img, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.view_auction_item_indicator_img, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.view_auction_item_product_img, "field 'mProductImage'");
    target.mProductImage = finder.castView(view, R.id.view_auction_item_product_img, "field 'mProductImage'");
    view = finder.findRequiredView(source, R.id.view_auction_item_banner_only_rebate_tv, "field 'mBannerView'");
    target.mBannerView = finder.castView(view, R.id.view_auction_item_banner_only_rebate_tv, "field 'mBannerView'");
    view = finder.findRequiredView(source, R.id.view_auction_item_intro_view, "field 'mAucIntroView'");
    target.mAucIntroView = finder.castView(view, R.id.view_auction_item_intro_view, "field 'mAucIntroView'");
  }

  /**
   * Nulls each field so the holder keeps no reference to the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mIndicator = null;
    target.mProductImage = null;
    target.mBannerView = null;
    target.mAucIntroView = null;
  }
}
