/*
 * Loads one list from the server into a pull-to-refresh list. Subclasses supply the adapter,
 * title, empty text, parse class and request method; onCreate wires the adapter and listeners,
 * then loads once. Every load, whether triggered by creation, pull-to-refresh or the loading
 * view's reload action, sends a tokened request whose list replaces the adapter contents when the
 * result code is a success.
 */
package com.os.bdauction.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.TitleView;
import com.os.soft.rad.beans.OSResponse;
import com.simpleguava.base.Preconditions;

import java.util.List;

/**
 * <p>
 * 当前类注释: 下拉刷新的 类
 * </p>
 */

public abstract class CommonListViewActivity<T> extends BaseActivity {

    /**
     * Holds only the latest request, since each load overwrites it, so onDestroy cancels just that
     * one.
     */
    protected Request mRequest;
    protected ViewHolderAdapter<T> mCommonAdapter;
    @Bind(R.id.comm_refreshListView)
    PullToRefreshListView mPullToRefreshListView;
    @Bind(R.id.comm_listView_empty)
    TextView emptyView;
    @Bind(R.id.cash_line_title)
    protected TitleView titleView;
    @Bind(R.id.comm_loading)
    LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_listview);
        ButterKnife.bind(this);

        // Stops creation at once if the subclass returns null.
        mCommonAdapter = Preconditions.checkNotNull(createAdapter(), "createAdapter 应该返回非空对象");
        ListView listView = mPullToRefreshListView.getRefreshableView();
        listView.setAdapter(mCommonAdapter);
        mPullToRefreshListView.setEmptyView(emptyView);
        listView.setDivider(null);
        setTitle();
        setEmptyTv();
        mPullToRefreshListView.setOnRefreshListener(base -> loadData());
        loadingView.setReloadListener(v -> {
            loadData();
        });
        loadData();
    }

    private void loadData() {
        // Both hooks are read again on every load, so a null from either fails at load time, not
        // only at creation.
        Class<T> t = Preconditions.checkNotNull(getJsonParseClass(), "JSONParseClass == null");
        String methodStr = Preconditions.checkNotNull(getRequestMethod(), "RequestMethod == null");
        requestData(t, methodStr);
    }

    @Override
    protected void onDestroy() {
        if (mRequest != null) {
            mRequest.cancel();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    protected void populate(List<T> list) {
        // Replaces rather than appends, so each refresh shows only the newest result.
        mCommonAdapter.clearAndAddAll(list);
        mCommonAdapter.notifyDataSetChanged();
    }

    private void requestData(Class<T> clazz, String method) {
        mRequest = RequestManager.newRequest(method, clazz,
                new RequestParams().addToken(), (OSResponse<T> body) -> {
                    // Any parsed response clears the loading state and stops the refresh spinner,
                    // even when the result code is a failure; in that case the current list is
                    // left unchanged.
                    this.loadingView.onLoadingSuccess();
                    mPullToRefreshListView.onRefreshComplete();
                    if (ResultCode.isSuccess(body.getCode())) {
                        populate(body.getList());
                    }
                }, (VolleyError error) -> {
                    Toasts.show(getContext(), "网络不畅，请重试");
                    mPullToRefreshListView.onRefreshComplete();
                });
    }

    protected abstract ViewHolderAdapter<T> createAdapter();

    protected abstract void setEmptyTv();

    protected abstract void setTitle();

    protected abstract Class<T> getJsonParseClass();

    protected abstract String getRequestMethod();
}
