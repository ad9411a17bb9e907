/*
 * Looks up the fragment's pull-to-refresh list and loading view by id in the inflated layout,
 * assigns them to the target's fields in bind, and sets those fields back to null in unbind.
 */
package com.os.bdauction.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.widget.LoadingView;

public class PreViewTomorrowListFragment$$ViewBinder<T extends PreViewTomorrowListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if the id is not in the layout, and
   * castView assigns the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_my_auction_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.fragment_my_auction_refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.fragment_my_auction_loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.fragment_my_auction_loading_view, "field 'mLoadingView'");
  }

  /**
   * After this, mRefresh is null, which is why refresh() and onRefreshingPreView check it before
   * use.
   */
  @Override public void unbind(T target) {
    target.mRefresh = null;
    target.mLoadingView = null;
  }
}
