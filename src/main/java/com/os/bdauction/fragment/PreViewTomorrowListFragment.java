/*
 * Shows the preview auctions for a single date string, filtering one shared server list down to
 * that date. A load, started from onViewCreated, a pull or the loading view's reload, requests
 * "auclist". On success it posts RefreshPreViewListEvent on the bus, and onRefreshListEvent then
 * refills the adapter. While the view exists, three subscriptions change the adapter's list in
 * place: pushed updates replace matching items, cleared auctions are removed, and a two-second
 * timer re-sorts finished ones to the end. Bus registration, subscriptions and the request all end
 * when the view is destroyed.
 */
package com.os.bdauction.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.bo.ServerTimeBo;
import com.os.bdauction.enums.AuctionRequestType;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.socket.pushreceiver.AuctionUpdateReceiver;
import com.os.bdauction.socket.pushreceiver.ClearFinishedAuctionReceiver;
import com.os.bdauction.utils.BDDateFormat;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.LogError;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.bdauction.viewholder.AuctionHolder1;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.viewpagerindicator.ViewPagerIndicator;
import com.simpleguava.collect.FluentIterable;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PreViewTomorrowListFragment extends BaseFragment {

    /**
     * Starts with an empty list and builds each row from holder_auction1 through AuctionHolder1.
     */
    private ViewHolderAdapter<Auction> mAuctionAdapter = new ViewHolderAdapter<>(Collections.<Auction>emptyList(), R.layout.holder_auction1, AuctionHolder1::new);
    private String mDate;
    /**
     * These are static, so every instance shares the indicator and pager from the most recent
     * newInstance call; PreViewAuctionFragment1 lets them go with its view. onRefreshingPreView
     * reads mViewPager from here.
     */
    static ViewPagerIndicator mIndicator;
    static ViewPager mViewPager;
    TextView mEmpty;

    /**
     * The date goes into the arguments bundle, which onCreate reads back, while the indicator and
     * pager are stored statically rather than per fragment.
     */
    public static PreViewTomorrowListFragment newInstance(String date, ViewPagerIndicator mIndicator, ViewPager mViewPager) {
        PreViewTomorrowListFragment fragment = new PreViewTomorrowListFragment();
        PreViewTomorrowListFragment.mIndicator = mIndicator;
        PreViewTomorrowListFragment.mViewPager = mViewPager;
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void refresh() {
        if (mRefresh != null && !mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set when the fragment comes from newInstance.
        mDate = this.getArguments().getString("date");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_auction1, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, so bus events reach this fragment only while
        // its views are bound.
        BusProvider.getDefault().register(this);
        return view;
    }

    @Bind(R.id.fragment_my_auction_refresh)
    PullToRefreshListView mRefresh;

    @Bind(R.id.fragment_my_auction_loading_view)
    LoadingView mLoadingView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = mRefresh.getRefreshableView();
        listView.setAdapter(mAuctionAdapter);
        listView.addFooterView(footerView());
        listView.setFooterDividersEnabled(false);

        mRefresh.setOnRefreshListener(refreshView -> dispatchLoadDataMethodAndProcess());
        mLoadingView.setReloadListener(v -> dispatchLoadDataMethodAndProcess());

        CompositeSubscription compositeSubscription = new CompositeSubscription(
                observeAuctionFinish(),
                observeAuctionUpdate(),
                observeClearAuction()
        );
        beforeOnDestroyView(compositeSubscription::unsubscribe);

        dispatchLoadDataMethodAndProcess();
    }

    private View footerView() {
        View view = View.inflate(getActivity(), R.layout.footer_auction_list, null);
        mEmpty = (TextView) view.findViewById(R.id.empty_tv);
        return view;
    }

    private void showListDataEvent(List<Auction> list) {
        mLoadingView.onLoadingSuccess();
        mRefresh.onRefreshComplete();
        // The list is cleared and refilled in place rather than replaced. observeAuctionUpdate and
        // observeAuctionFinish captured getDataList's list when the view was created, and keep
        // working only while getDataList returns that same list.
        mAuctionAdapter.getDataList().clear();
        // Keeps only auctions whose formatted start time contains mDate as a substring, so one
        // server response covering several days is narrowed to this fragment's day.
        List<Auction> auctions = FluentIterable.from(list).filter(auction -> BDDateFormat.formatTimeWithoutYearField(auction.getStartTime()).toString().contains(mDate)).toList();
        // The footer text differs between no matching auction and the end of a non-empty list.
        if (auctions.size() == 0) {
            mEmpty.setText("运营童鞋可能打瞌睡了…");
        } else {
            mEmpty.setText("没有更多了");
        }
        mAuctionAdapter.getDataList().addAll(auctions);
        mAuctionAdapter.notifyDataSetChanged();
    }

    private void loadData(String method) {
        Request request = RequestManager.newRequest(
                method,
                Auction.class,
                new RequestParams()
                        .put("t", AuctionRequestType.from(AuctionType.PreView).getType())
                        .addToken(),
                listOSResponse -> {
                    // The pull indicator stops on success, server error code and network error
                    // alike, so it never stays spinning.
                    mRefresh.onRefreshComplete();
                    if (ResultCode.isSuccess(listOSResponse.getCode())) {
                        mLoadingView.onLoadingSuccess();
                        // Posting rather than showing directly means every registered subscriber
                        // of this event, including other instances for other dates, receives the
                        // same list and filters it by its own mDate.
                        BusProvider.getDefault().post(new UpdateListEvent.RefreshPreViewListEvent(listOSResponse.getList()));
                    } else {
                        mLoadingView.onLoadingFail();
                    }
                },
                error -> {
                    mRefresh.onRefreshComplete();
                    mLoadingView.onLoadingFail();
                }
        );

        // Cancelling before the view is destroyed keeps a late response from reaching mRefresh and
        // mLoadingView after unbind has cleared them.
        beforeOnDestroyView(request::cancel);
    }

    private void dispatchLoadDataMethodAndProcess() {
        loadData("auclist");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefreshListEvent(UpdateListEvent.RefreshPreViewListEvent event) {
        showListDataEvent(event.getList());
    }

    private Subscription observeAuctionUpdate() {
        final List<Auction> list = mAuctionAdapter.getDataList();
        // throttleLast emits only the newest push in each 50 ms window, so earlier pushes in that
        // window are dropped. Each auction in the emitted list that equals one already shown
        // replaces it. For example, a push of [A', B'] where A' equals the item at index 2, and B'
        // matches nothing, sets index 2 to a clone of A' and skips B'.
        return AuctionUpdateReceiver.Instance.observeAuctionUpdate()
                .throttleLast(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(o -> Observable.from((List<Auction>) o))
                .filter(list::contains)
                .map(auction -> Pair.create(list.indexOf(auction), auction))
                .subscribe(o -> {
                    list.set(o.first, o.second.clone());
                    mAuctionAdapter.notifyDataSetChanged();
                }, new LogError());
    }

    private Subscription observeClearAuction() {
        return ClearFinishedAuctionReceiver.Instance
                .clearFinishedAuctionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    List<Auction> removeList = (List<Auction>) o;
                    List<Auction> list = mAuctionAdapter.getDataList();
                    // removeAll matches by equals and returns true only if something was removed,
                    // so the adapter is notified only when the list changed.
                    if (list.removeAll(removeList)) {
                        mAuctionAdapter.notifyDataSetChanged();
                    }
                }, new LogError());
    }

    private Subscription observeAuctionFinish() {
        final List<Auction> list = mAuctionAdapter.getDataList();
        // The timer ticks on the computation scheduler, and observeOn moves sorting and notifying
        // to the main thread, where the adapter's list is touched by the other handlers too.
        return Observable.interval(2, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    Collections.sort(list, AuctionBo.FINISHED_LAST);
                    mAuctionAdapter.notifyDataSetChanged();
                });
    }

    @Subscribe
    public void onAddAuction(UpdateListEvent.AddAuctionEvent event) {
    }

    @Subscribe
    public void onUpdateDate(UpdateListEvent.updateDateEvent event) {
        // Only mDate changes here, and no reload is started, so the new date takes effect at the
        // next RefreshPreViewListEvent.
        mDate = ServerTimeBo.getTodayDate()[1];
    }

    @Subscribe
    public void onRefreshingPreView(UpdateListEvent.PreViewRefreshingEvent event) {
        // Reads the static mViewPager set by the latest newInstance, and starts refreshing only
        // when that pager shows page index 1.
        if (mViewPager.getCurrentItem() == 1) {
            if (mRefresh != null && !mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(true);
            }
        }
    }
}
