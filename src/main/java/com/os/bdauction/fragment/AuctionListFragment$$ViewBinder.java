/*
 * Binds the three views of the auction list layout to the fragment's fields by id, and nulls them
 * again on unbind; findRequiredView throws when an id is missing from the inflated layout.
 */
package com.os.bdauction.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class AuctionListFragment$$ViewBinder<T extends AuctionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auction_list_pull_to_refresh, "field 'mRefresh'");
    // castView converts the found view to the declared field type, so a layout view of another
    // class fails here.
    target.mRefresh = finder.castView(view, R.id.auction_list_pull_to_refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.auction_list_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.auction_list_loading, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.auction_list_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.auction_list_title, "field 'mTitle'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields is what lets callers such as refresh() detect that the view is gone.
    target.mRefresh = null;
    target.mLoadingView = null;
    target.mTitle = null;
  }
}
