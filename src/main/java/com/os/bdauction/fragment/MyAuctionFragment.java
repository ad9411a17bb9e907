/*
 * Shows the signed-in user's auction records for one AuctionType, keeping only records whose
 * auction status is in a chosen set. newInstance stores the type and status names in the
 * arguments, and onCreate parses them back. onViewCreated wires up the list, pull-to-refresh and
 * the reload button, then starts the first load. dispatchLoadDataMethodAndProcess is the one
 * reload path for every trigger, including auction-update pushes. loadData passes successful
 * responses to showListData, and view teardown cancels pending requests and the push subscription.
 */
package com.os.bdauction.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.UserAuction;
import com.os.bdauction.socket.pushreceiver.AuctionUpdateReceiver;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.LogError;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.bdauction.viewholder.MyAuctionHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.simpleguava.collect.FluentIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的 我的竞拍记录 Fragment
 */
public class MyAuctionFragment extends BaseFragment {

    /**
     * Maps each type to a pair: first is the request method name given to loadData, second is the
     * empty-list text. Only three types are mapped; for any other type, get returns null and
     * dispatch fails with a NullPointerException.
     */
    private static Map<AuctionType, Pair<String, String>> typeTupleMap = new HashMap<>();

    static {
        typeTupleMap.put(AuctionType.Rebate, Pair.create("myretbid", "目前您还没有参加竞拍"));
        typeTupleMap.put(AuctionType.Guess, Pair.create("myguess", "目前您还没有参加竞猜"));
        typeTupleMap.put(AuctionType.Treasure, Pair.create("mybid", "目前您还没有参加珍宝拍"));
    }

    @Bind(R.id.fragment_my_auction_refresh)
    PullToRefreshListView mRefresh;
    @Bind(R.id.fragment_my_auction_loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.fragment_my_auction_empty_tv)
    TextView mEmptyTv;

    private ViewHolderAdapter<UserAuction> mAuctionAdapter;
    private AuctionType mType;

    private List<AuctionStatus> mStates;

    public MyAuctionFragment() {
        // The adapter is built once per fragment instance, so it outlives view recreation;
        // MyAuctionHolder builds each row.
        mAuctionAdapter = new ViewHolderAdapter<>(Collections.emptyList(), R.layout.holder_auction, MyAuctionHolder::new);
    }

    /**
     * states must be non-empty, because showListData reads the first state to choose the row
     * order; their order is kept in the bundle.
     */
    public static MyAuctionFragment newInstance(@NonNull AuctionType type, @NonNull AuctionStatus[] states) {

        MyAuctionFragment fragment = new MyAuctionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AuctionType.class.getName(), type.name());
        List<String> stateNames = FluentIterable
                .of(states)
                .transform(status -> status.toString())
                .toList();
        // Keys are the class names; onCreate reads the same keys and turns each string back into
        // an enum with valueOf.
        bundle.putStringArray(AuctionStatus.class.getName(),
                stateNames.toArray(new String[stateNames.size()]));

        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // valueOf throws IllegalArgumentException for an unknown name, so the arguments are
        // expected to come from newInstance.
        mType = AuctionType.valueOf(bundle.getString(AuctionType.class.getName()));
        String[] states = bundle.getStringArray(AuctionStatus.class.getName());
        assert states != null;
        mStates = FluentIterable
                .of(states)
                .transform(name -> AuctionStatus.valueOf(name))
                .toList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_auction, container, false);
        ButterKnife.bind(this, view);
        // The bus registration made here is undone in onDestroyView, so each created view
        // registers exactly once.
        BusProvider.getDefault().register(this);

        // The unsubscribe runs before the view is destroyed, so later pushes cannot start reloads
        // that touch unbound views.
        CompositeSubscription subscription = new CompositeSubscription(observerMyAuctionUpdate());
        beforeOnDestroyView(subscription::unsubscribe);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The empty view appears when the adapter has no rows; its text is set on each dispatch.
        mRefresh.setEmptyView(mEmptyTv);
        ListView lvRefresh = mRefresh.getRefreshableView();
        lvRefresh.setAdapter(mAuctionAdapter);
        lvRefresh.setFooterDividersEnabled(false); // FooterView没有分割线
        mRefresh.setOnRefreshListener(refresh -> dispatchLoadDataMethodAndProcess());

        mLoadingView.setReloadListener(v -> dispatchLoadDataMethodAndProcess());
        dispatchLoadDataMethodAndProcess();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        BusProvider.getDefault().unregister(this);
    }

    private Subscription observerMyAuctionUpdate() {
        // throttleFirst passes the first update in each 50 ms window and drops the rest; pushes at
        // 0, 20 and 60 ms cause reloads at 0 and 60. Results are delivered on the main thread
        // because the reload touches views.
        return AuctionUpdateReceiver.Instance.observeAuctionUpdate()
                .throttleFirst(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updates -> dispatchLoadDataMethodAndProcess(), new LogError());
    }

    /**
     * 在界面上展示数据
     */
    private void showListData(List<UserAuction> list) {
        mLoadingView.onLoadingSuccess();
        mRefresh.onRefreshComplete();
        // Replaces the adapter's rows rather than appending to them, so repeated reloads do not
        // duplicate records.
        mAuctionAdapter.getDataList().clear();
        List<UserAuction> dealList = new ArrayList<>();
        List<UserAuction> lisss = FluentIterable
                .from(list)
                .filter((userAuction) -> mStates.contains(userAuction.getAuction().getStatus()))
                .toList();
        // When the first state is Auctioning, the filtered rows are reversed, so [A, B, C] shows
        // as [C, B, A]; otherwise the server order is kept.
        if (mStates.get(0).toString().equals(AuctionStatus.Auctioning.toString())) {
            for (int i = lisss.size() - 1; i >= 0; i--) {
                dealList.add(lisss.get(i));

            }
            mAuctionAdapter.getDataList().addAll(dealList);
        } else {
            mAuctionAdapter.getDataList().addAll(lisss);
        }

        mAuctionAdapter.notifyDataSetChanged();
    }


    /**
     * 加载数据
     */
    private void loadData(String requestMethod) {
        Request request = RequestManager.newRequest(requestMethod,
                UserAuction.class,
                new RequestParams().addToken(), response -> {
                    // The refresh indicator stops on every outcome; a failure code or a network
                    // error shows the loading view's failure state, whose reload listener retries.
                    mRefresh.onRefreshComplete();
                    if (ResultCode.isSuccess(response.getCode())) {
                        mLoadingView.onLoadingSuccess();
                        List<UserAuction> list = response.getList();
                        showListData(list);
                    } else {
                        mLoadingView.onLoadingFail();
                    }

                }, error -> {
                    mRefresh.onRefreshComplete();
                    mLoadingView.onLoadingFail();
                });

        // Each request registers its own cancel callback, so every request still in flight is
        // cancelled when the view is destroyed.
        beforeOnDestroyView(request::cancel);
    }

    /**
     * 分发实现加载数据
     */
    private void dispatchLoadDataMethodAndProcess() {
        loadData(typeTupleMap.get(mType).first);
        // The empty text is reset on each load so it matches the current type.
        mEmptyTv.setText(typeTupleMap.get(mType).second);
    }


}
