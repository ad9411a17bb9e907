/*
 * Copies the three child views of an inflated AuctionInfoView layout into its fields, and clears
 * them again. bind looks up each id in the source, casts it to the field's type and stores it;
 * unbind nulls the same three fields.
 */
package com.os.bdauction.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class AuctionInfoView$$ViewBinder<T extends AuctionInfoView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used to name the field if the id is missing or the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.view_auction_info_concern, "field 'mConcern'");
    target.mConcern = finder.castView(view, R.id.view_auction_info_concern, "field 'mConcern'");
    view = finder.findRequiredView(source, R.id.view_auction_info_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.view_auction_info_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.view_auction_info_vise_title, "field 'mViseTitle'");
    target.mViseTitle = finder.castView(view, R.id.view_auction_info_vise_title, "field 'mViseTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mConcern = null;
    target.mTitle = null;
    target.mViseTitle = null;
  }
}
