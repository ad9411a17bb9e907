/*
 * Wires the fragment's three view fields to views in an inflated layout: bind looks up each
 * required id in the given source and casts the view to the field's type, and unbind nulls those
 * same fields.
 */
package com.os.bdauction.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class RebateAuctionFragment$$ViewBinder<T extends RebateAuctionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auction_list_pull_to_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.auction_list_pull_to_refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.auction_list_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.auction_list_loading, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.auction_list_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.auction_list_title, "field 'mTitle'");
  }

  /**
   * Clears every field that bind sets, so the fragment keeps no reference to those views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mRefresh = null;
    target.mLoadingView = null;
    target.mTitle = null;
  }
}
