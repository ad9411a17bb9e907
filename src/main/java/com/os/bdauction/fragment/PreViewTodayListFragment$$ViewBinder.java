/*
 * Fills the fragment's pull-to-refresh list and loading-view fields from its inflated layout when
 * ButterKnife binds, and sets both to null on unbind.
 */
package com.os.bdauction.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.widget.LoadingView;

public class PreViewTodayListFragment$$ViewBinder<T extends PreViewTodayListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the source view, and the quoted field
        // name goes into that error message.
        view = finder.findRequiredView(source, R.id.fragment_my_auction_refresh, "field 'mRefresh'");
        target.mRefresh = finder.castView(view, R.id.fragment_my_auction_refresh, "field 'mRefresh'");
        view = finder.findRequiredView(source, R.id.fragment_my_auction_loading_view, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.fragment_my_auction_loading_view, "field 'mLoadingView'");
    }

    @Override
    public void unbind(T target) {
        // Dropping both references means code that runs after unbind must check them for null, as
        // refresh and onRefreshingPreView do with mRefresh.
        target.mRefresh = null;
        target.mLoadingView = null;
    }
}
