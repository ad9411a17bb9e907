/*
 * Shows one of the user's auction lists in a pull-to-refresh list. The type chosen at creation
 * picks which server flag is requested, and an optional auction state filters the rows. Once the
 * view exists, the arguments are read back, the views are bound and set up, and a first load
 * starts; pull-to-refresh and the loading view's reload button repeat that load. Each load cancels
 * the one before it. A success replaces the adapter's rows, while a failure keeps them and only
 * updates the loading and refresh views.
 */
package com.os.bdauction.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.UserAuction;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.viewholder.RebateListItemHolder;
import com.os.bdauction.viewholder.base.ViewHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.os.soft.rad.beans.OSResponse;
import com.os.soft.rad.utils.AlgorithmicUtils;
import com.simpleguava.base.Predicates;
import com.simpleguava.base.Supplier;
import com.simpleguava.collect.FluentIterable;

import java.util.Collections;
import java.util.List;

public class MyRebateFragment extends BaseFragment {

    @Bind(R.id.comm_refreshListView) PullToRefreshListView mPullToRefreshListView;
    @Bind(R.id.comm_loading) LoadingView loadingView;
    @Bind(R.id.comm_listView_empty) TextView emptyView;

    /**
     * getInstance sets this field and onViewCreated reads it back from the arguments, so a
     * fragment the system rebuilds from its saved arguments keeps its type and state.
     */
    private FragmentType fragmentType;
    private AuctionBo.AuctionState status;
    private ViewHolderAdapter<UserAuction> mAuctionAdapter;
    /**
     * The request in flight, kept so that a new load or the destruction of the view can cancel it.
     */
    private Request mRequest;

    public static MyRebateFragment getInstance(FragmentType fragmentType, AuctionBo.AuctionState... status) {
        MyRebateFragment f = new MyRebateFragment();
        Bundle args = new Bundle();
        // Only the first state is used. With none given, no status argument is stored, and status
        // is read back as null.
        if (!AlgorithmicUtils.isEmpty(status)) {
            f.status = status[0];
            args.putSerializable("status", status[0]);
        }
        f.fragmentType = fragmentType;
        args.putSerializable("fragmentType", fragmentType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDestroyView() {
        // Cancelling before unbind stops a late callback from using view fields that unbind has
        // set to null.
        if (mRequest != null) {
            mRequest.cancel();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fragmentType = (FragmentType) args.getSerializable("fragmentType");
            status = (AuctionBo.AuctionState) args.getSerializable("status");
        }
        // Binding has to come before formatView and the first load, because both use the bound
        // views.
        ButterKnife.bind(this, view);
        formatView();
        dispatchLoadDataMethodAndProcess();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                dispatchLoadDataMethodAndProcess();
            }
        });

        loadingView.setReloadListener(new View.OnClickListener() {
            public void onClick(View v) {
                dispatchLoadDataMethodAndProcess();
            }
        });
    }

    private void showListData(List<UserAuction> list) {
        loadingView.onLoadingSuccess();
        mPullToRefreshListView.onRefreshComplete();

        // Replaces every row with the server list filtered by status, drops null entries, then
        // redraws the list.
        mAuctionAdapter.getDataList().clear();
        mAuctionAdapter.getDataList()
                .addAll(FluentIterable.from(AuctionBo.filterUserAuctionByStatus(list, status))
                        .filter(Predicates.notNull())
                        .toList());
        mAuctionAdapter.notifyDataSetChanged();
    }

    /**
     * Each call cancels and replaces mRequest, so only the latest request stays in flight.
     */
    private void loadData(String flag) {
        if (mRequest != null) {
            mRequest.cancel();
        }
        mRequest = RequestManager.newRequest(
                flag,
                UserAuction.class,
                new RequestManager.Params().addToken(),
                new Response.Listener<OSResponse<UserAuction>>() {
                    @Override
                    public void onResponse(OSResponse<UserAuction> uiResponse) {
                        // A non-success code leaves the current rows untouched and stops the
                        // refresh spinner; on the first load the loading view offers a reload.
                        if (ResultCode.isSuccess(uiResponse.getCode())) {
                            showListData(uiResponse.getList());
                        } else if (!loadingView.isLoadingSuccess()) {
                            loadingView.onLoadingFail();
                        }
                        mPullToRefreshListView.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failures keep the old rows and show a toast; on the first load
                        // the loading view offers a reload.
                        Toasts.show(getActivity(), "网络不畅，请重试");
                        if (!loadingView.isLoadingSuccess()) {
                            loadingView.onLoadingFail();
                        }
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }
        );
    }

    /**
     * Picks the server flag and the empty-list text from the fragment type. Pull-to-refresh and
     * reload also come here, so every reload repeats the same request.
     */
    private void dispatchLoadDataMethodAndProcess() {
        switch (fragmentType) {
            case Rebate:
                loadData("myretbid");
                emptyView.setText("目前您还没有参加竞拍");
                break;
            case Guess:
                loadData("myguess");
                emptyView.setText("目前您还没有参加竞猜");
                break;
            case Treasure:
                loadData("mybid");
                emptyView.setText("目前您还没有参加珍宝拍");
                break;
            case MyRemind:
                loadData("myconcerns");
                emptyView.setText("目前您还没有添加过提醒商品");
                break;
            default:
                break;
        }
    }

    private void formatView() {
        // The pull-to-refresh list shows emptyView in place of the rows while the adapter has no
        // items.
        mPullToRefreshListView.setEmptyView(emptyView);

        ListView listView = mPullToRefreshListView.getRefreshableView();

        // Each row is inflated from holder_my_auction_item and filled by a new
        // RebateListItemHolder.
        mAuctionAdapter = new ViewHolderAdapter<>(
                Collections.<UserAuction>emptyList(),
                R.layout.holder_my_auction_item,
                new Supplier<ViewHolder<UserAuction>>() {
                    @Override
                    public ViewHolder<UserAuction> get() {
                        return new RebateListItemHolder<>();
                    }
                }
        );
        listView.setAdapter(mAuctionAdapter);
        listView.setDivider(new ColorDrawable(Resources.color(R.color.bg)));
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(SmartScale.len(20));
    }

    /**
     * Chooses which of four server lists the screen loads and which empty text it shows.
     */
    public enum FragmentType {
        Rebate, Guess, Treasure, MyRemind
    }
}
