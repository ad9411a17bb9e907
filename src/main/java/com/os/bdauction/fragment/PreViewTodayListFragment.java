/*
 * Shows the preview auctions whose start time matches one date, as a page in a view pager.
 * onViewCreated wires the list and adapter, subscribes to three streams and requests "auclist". A
 * successful response is not shown directly: it is posted on the bus as RefreshPreViewListEvent,
 * and every registered subscriber of that type, this one included, filters it by its own mDate in
 * showListDataEvent. The adapter's data list is shared state, changed in place by that refresh, by
 * pushed updates, by clear pushes and by a periodic re-sort, all on the main thread. Bus
 * registration runs from onCreateView to onDestroyView, and beforeOnDestroyView cancels the
 * streams and requests.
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

public class PreViewTodayListFragment extends BaseFragment {
    @Bind(R.id.fragment_my_auction_refresh)
    PullToRefreshListView mRefresh;
    @Bind(R.id.fragment_my_auction_loading_view)
    LoadingView mLoadingView;

    private ViewHolderAdapter<Auction> mAuctionAdapter = new ViewHolderAdapter<>(Collections.<Auction>emptyList(), R.layout.holder_auction1, () -> new AuctionHolder1());

    /**
     * Text matched as a substring of each auction's formatted start time, read from the arguments
     * in onCreate and replaced by onUpdateDate.
     */
    private String mDate;
    TextView mEmpty;
    /**
     * Static, so every instance shares one indicator and pager; each newInstance call replaces
     * them for all existing fragments, and PreViewAuctionFragment1 lets them go with its view.
     */
    static ViewPagerIndicator mIndicator;
    static ViewPager mViewPager;

    /**
     * The date travels in the arguments bundle, so onCreate can read it back whenever the fragment
     * is created.
     */
    public static PreViewTodayListFragment newInstance(String date, ViewPagerIndicator indicator, ViewPager viewPager) {
        PreViewTodayListFragment fragment = new PreViewTodayListFragment();
        mIndicator = indicator;
        mViewPager = viewPager;
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void refresh() {
        // Skips when the view is not bound or a refresh is already running, so a second call does
        // not restart it.
        if (mRefresh != null && !mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDate = getArguments().getString("date");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_auction1, container, false);
        ButterKnife.bind(this, view);
        // Events arrive only while the bound fields exist, because unregistering happens in
        // onDestroyView.
        BusProvider.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = mRefresh.getRefreshableView();
        listView.setAdapter(mAuctionAdapter);
        // The footer carries mEmpty, whose text depends on whether the filtered list is empty.
        listView.addFooterView(footerView());
        listView.setFooterDividersEnabled(false);

        mRefresh.setOnRefreshListener(refreshView -> dispatchLoadDataMethodAndProcess());
        mLoadingView.setReloadListener(v -> dispatchLoadDataMethodAndProcess());

        // The three streams are unsubscribed together before the view is destroyed.
        CompositeSubscription compositeSubscription = new CompositeSubscription(observeAuctionFinish(), observeAuctionUpdate(), observeClearAuction());
        beforeOnDestroyView(() -> compositeSubscription.unsubscribe());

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
        // The list is cleared and refilled, not replaced, because observeAuctionUpdate and
        // observeAuctionFinish hold this same list reference.
        mAuctionAdapter.getDataList().clear();
        // Keep only auctions starting on this page's date
        List<Auction> auctionList = FluentIterable.from(list).filter(auction -> BDDateFormat.formatTimeWithoutYearField(auction.getStartTime()).toString().contains(mDate)).toList();
        if (auctionList.size() == 0) {
            mEmpty.setText("去看看“明天”有什么~");
        } else {
            mEmpty.setText("没有更多了");
        }
        mAuctionAdapter.getDataList().addAll(auctionList);
        // With nothing today, switch the indicator to the next page
        if (auctionList.size() == 0) {
            // With an empty result the indicator is attached at page index 1; otherwise it is
            // reattached at the current page, leaving the selection unchanged.
            mIndicator.setViewPager(mViewPager, 1);
        } else {
            mIndicator.setViewPager(mViewPager, mViewPager.getCurrentItem());
        }
        mAuctionAdapter.notifyDataSetChanged();
    }

    private void loadData(String url) {
        // Both callbacks end the pull-to-refresh animation, and only a success code posts the list
        // to the bus. Any other code, or a network error, switches mLoadingView to its fail state,
        // and its reload listener can start the request again.
        Request request = RequestManager.newRequest(url, Auction.class,
                new RequestParams().put("t", AuctionRequestType.from(AuctionType.PreView).getType())
                        .addToken(), result -> {
                    mRefresh.onRefreshComplete();
                    if (ResultCode.isSuccess(result.getCode())) {
                        mLoadingView.onLoadingSuccess();
                        BusProvider.getDefault().post(new UpdateListEvent.RefreshPreViewListEvent(result.getList()));
                    } else {
                        mLoadingView.onLoadingFail();
                    }
                }, error -> {
                    mRefresh.onRefreshComplete();
                    mLoadingView.onLoadingFail();
                });
        // The pending request is cancelled before the view is destroyed, so its callbacks do not
        // run against a torn-down view.
        beforeOnDestroyView(() -> request.cancel());
    }

    private void dispatchLoadDataMethodAndProcess() {
        loadData("auclist");
    }

    @Subscribe
    public void onRefreshListEvent(UpdateListEvent.RefreshPreViewListEvent event) {
        showListDataEvent(event.getList());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getDefault().unregister(this);
    }

    private Subscription observeAuctionUpdate() {
        // Captured once; this stays valid because showListDataEvent changes this list in place.
        List<Auction> auctions = mAuctionAdapter.getDataList();
        // buffer collects every batch per 50 ms window, so all batches in a window are
        // applied. Matching with contains and indexOf relies on Auction.equals.
        return AuctionUpdateReceiver.Instance.observeAuctionUpdate()
                .buffer(50, TimeUnit.MILLISECONDS)
                .filter(batches -> !batches.isEmpty())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Observable::from)
                .flatMap(Observable::from)
                .filter(auctions::contains)
                .map((auction) -> Pair.create(auctions.indexOf(auction), auction))
                .subscribe(pair -> {
                    // indexOf and set run one after the other on the main thread, like every other
                    // change to this list, so the index still points at the matched entry.
                    auctions.set(pair.first, pair.second.clone());
                    mAuctionAdapter.notifyDataSetChanged();
                }, new LogError());
    }

    private Subscription observeClearAuction() {
        return ClearFinishedAuctionReceiver.Instance.clearFinishedAuctionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clearFinished -> {
                    List<Auction> adapterDataList = mAuctionAdapter.getDataList();
                    // removeAll returns true only when something was removed, so the redraw is
                    // skipped if none of the cleared auctions are on this page.
                    if (adapterDataList.removeAll(clearFinished)) {
                        mAuctionAdapter.notifyDataSetChanged();
                    }
                }, new LogError());
    }

    private Subscription observeAuctionFinish() {
        List<Auction> auctions = mAuctionAdapter.getDataList();
        // Every 2 seconds the list is re-sorted on the main thread with AuctionBo.FINISHED_LAST
        // and redrawn, with no new request.
        return Observable.interval(2, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    Collections.sort(auctions, AuctionBo.FINISHED_LAST);
                    mAuctionAdapter.notifyDataSetChanged();
                });
    }

    @Subscribe
    public void onAddAuction(UpdateListEvent.AddAuctionEvent event) {
        // A newly added auction triggers a full reload instead of an insert.
        loadData("auclist");
    }

    @Subscribe
    public void onUpdateDate(UpdateListEvent.updateDateEvent event) {
        // The first element of the server's today-date array becomes the new filter before the
        // reload, whose result is filtered by it.
        mDate = ServerTimeBo.getTodayDate()[0];
        loadData("auclist");
    }

    @Subscribe
    public void onRefreshingPreView(UpdateListEvent.PreViewRefreshingEvent event) {
        // Only the page at index 0 of the static shared pager starts refreshing. The null check
        // covers an instance whose view is not bound.
        if (mViewPager.getCurrentItem() == 0) {
            if ( mRefresh != null){
                if (!mRefresh.isRefreshing()){
                    mRefresh.setRefreshing(true);
                }
            }
        }
    }
}
