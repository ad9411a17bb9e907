/*
 * Copies nine views of an auction list item layout into the matching fields of an
 * IndexAuctionHolder, and clears them again, following ButterKnife's ViewBinder contract. bind
 * looks up each id under the given source through the finder and casts the view to the field's
 * declared type. unbind sets the same nine fields back to null. bind must run before the holder
 * reads any of these fields.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class IndexAuctionHolder$$ViewBinder<T extends IndexAuctionHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent under source, and the quoted field name is what
    // appears in that error. castView names the field the same way when the view has a different
    // widget type, so a mismatched layout fails here rather than later in refresh.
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
    view = finder.findRequiredView(source, R.id.layout_auction_indicator_coupon, "field 'mAuctionIndicatorCoupon'");
    target.mAuctionIndicatorCoupon = finder.castView(view, R.id.layout_auction_indicator_coupon, "field 'mAuctionIndicatorCoupon'");
    view = finder.findRequiredView(source, R.id.layout_auction_indicator_money, "field 'mAuctionIndicatorMoney'");
    target.mAuctionIndicatorMoney = finder.castView(view, R.id.layout_auction_indicator_money, "field 'mAuctionIndicatorMoney'");
  }

  @Override
  public void unbind(T target) {
    // After this the holder's view fields read null until bind runs again, so refresh must not be
    // called in between.
    target.mImage = null;
    target.mTypeIndicatorImg = null;
    target.mOutIndicatorView = null;
    target.mTitleTv = null;
    target.mIntroTv = null;
    target.mTimesTv = null;
    target.mStatusTv = null;
    target.mAuctionIndicatorCoupon = null;
    target.mAuctionIndicatorMoney = null;
  }
}
