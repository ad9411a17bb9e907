/*
 * Finds the auction item view and the rebate banner by id in the source, casts each to its field's
 * type and assigns them to a RebateListItemHolder; unbind clears both fields.
 */
package com.os.bdauction.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class RebateListItemHolder$$ViewBinder<T extends com.os.bdauction.viewholder.RebateListItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auctionView, "field 'auctionView'");
    target.auctionView = finder.castView(view, R.id.auctionView, "field 'auctionView'");
    view = finder.findRequiredView(source, R.id.auction_item_banner_rebate, "field 'rebateBanner'");
    target.rebateBanner = finder.castView(view, R.id.auction_item_banner_rebate, "field 'rebateBanner'");
  }

  @Override public void unbind(T target) {
    target.auctionView = null;
    target.rebateBanner = null;
  }
}
