/*
 * Generated binding for the rebate list fragment. bind finds the list, loading view and empty text
 * by id and sets them on the fragment's fields. unbind clears those fields again.
 */
package com.os.bdauction.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.widget.LoadingView;

public class MyRebateFragment$$ViewBinder<T extends com.os.bdauction.fragment.MyRebateFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails when the id is missing from the inflated layout, so
        // common_fragment_list must contain all three views.
        view = finder.findRequiredView(source, R.id.comm_refreshListView, "field 'mPullToRefreshListView'");
        target.mPullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.comm_refreshListView, "field 'mPullToRefreshListView'");
        view = finder.findRequiredView(source, R.id.comm_loading, "field 'loadingView'");
        target.loadingView = (LoadingView) finder.castView(view, R.id.comm_loading, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.comm_listView_empty, "field 'emptyView'");
        target.emptyView = (TextView) finder.castView(view, R.id.comm_listView_empty, "field 'emptyView'");
    }

    @Override public void unbind(T target) {
        // Clearing these fields means any later use of them in the fragment sees null, which is
        // why the fragment cancels its request before unbinding.
        target.mPullToRefreshListView = null;
        target.loadingView = null;
        target.emptyView = null;
    }
}
