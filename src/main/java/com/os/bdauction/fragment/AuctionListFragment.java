/*
 * Shows a pull-to-refresh list of auctions of one AuctionType, chosen by the argument newInstance
 * stores and onCreate reads back. The title, request type and stat page name for that type come
 * from a static spec table. onCreateView binds the views, registers on the bus and wires both
 * pull-to-refresh and the loading view's reload to loadAuctionList. It also starts three
 * subscriptions that change the adapter's data list in place: pushed updates replace matching
 * items, clear pushes remove finished ones, and a two-second timer re-sorts. Each load request and
 * the subscription bundle are handed to beforeOnDestroyView as cancel actions, and onDestroyView
 * unbinds the views and unregisters from the bus.
 */
package com.os.bdauction.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.AuctionRequestType;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.socket.pushreceiver.AuctionUpdateReceiver;
import com.os.bdauction.socket.pushreceiver.ClearFinishedAuctionReceiver;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.LogError;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.viewholder.AuctionHolder1;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.TabFragmentLayout;
import com.os.bdauction.widget.TitleView;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AuctionListFragment extends BaseFragment implements TabFragmentLayout.TabRefreshable {
    /**
     * Only Guess, Rebate and Treasure have entries, so any other AuctionType makes get() return
     * null and the title, request type and stat page name lookups throw.
     */
    private static Map<AuctionType, Spec> auctionTypeSpecMap = new HashMap<>();

    @Bind(R.id.auction_list_pull_to_refresh)
    PullToRefreshListView mRefresh;
    @Bind(R.id.auction_list_loading)
    LoadingView mLoadingView;
    @Bind(R.id.auction_list_title)
    TitleView mTitle;

    private AuctionType auctionType;
    /**
     * The adapter's data list is shared state: showAuctions and all three observers read and
     * change it, always on the main thread.
     */
    private ViewHolderAdapter<Auction> mAuctionAdapter = new ViewHolderAdapter<>(Collections.<Auction>emptyList(), R.layout.holder_auction1, AuctionHolder1::new);

    static {
        AuctionListFragment.Spec rebate = new AuctionListFragment.Spec("必得拍", AuctionRequestType.Rebate, "com.os.bdauction.fragment.RebateFragment");
        AuctionListFragment.Spec guess = new AuctionListFragment.Spec("必得猜", AuctionRequestType.Guess, "com.os.bdauction.fragment.GuessFragment");
        auctionTypeSpecMap.put(AuctionType.Guess, guess);
        auctionTypeSpecMap.put(AuctionType.Rebate, rebate);
        auctionTypeSpecMap.put(AuctionType.Treasure, new AuctionListFragment.Spec("珍宝拍", AuctionRequestType.Treasure, "com.os.bdauction.fragment.TreasureFragment"));
    }

    /**
     * Fixed per-type settings used by getTitle, getRequestType and getStatPageName.
     */
    private static class Spec {
        final String title;
        final AuctionRequestType requestType;
        final String statPageName;

        public Spec(String title, AuctionRequestType requestType, String statPageName) {
            this.title = title;
            this.requestType = requestType;
            this.statPageName = statPageName;
        }
    }

    public static AuctionListFragment newInstance(@NonNull AuctionType auctionType) {
        Bundle args = new Bundle();
        // The enum is stored by ordinal, so onCreate rebuilds it by indexing values().
        args.putInt(AuctionType.class.getName(), auctionType.ordinal());
        AuctionListFragment loadingFragment = new AuctionListFragment();
        loadingFragment.setArguments(args);
        return loadingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set through newInstance; without the key, getInt returns 0 and
        // the first AuctionType constant is used.
        auctionType = AuctionType.values()[getArguments().getInt(AuctionType.class.getName())];
    }

    @Override
    public void refresh() {
        // The null check covers calls made before onCreateView or after unbind has cleared the
        // field, and the isRefreshing check avoids restarting a refresh already in progress.
        if (mRefresh!=null && !mRefresh.isRefreshing()){
            mRefresh.setRefreshing(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auctin_list, container, false);
        ButterKnife.bind(this, view);
        // Registration is paired with the unregister call in onDestroyView, so onUserLoginSuccess
        // only fires while the view exists.
        BusProvider.getDefault().register(this);

        mTitle.setTitle(getTitle());

        ListView mAuctionListView = mRefresh.getRefreshableView();
        mAuctionListView.setAdapter(mAuctionAdapter);
        mAuctionListView.addFooterView(footerView());
        mAuctionListView.setDivider(Resources.drawable(R.drawable.divider_hor_10));
        mAuctionListView.setFooterDividersEnabled(false);
        mAuctionListView.setHeaderDividersEnabled(false);
        mRefresh.setOnRefreshListener(refreshView -> loadAuctionList());

        mLoadingView.setReloadListener(v -> loadAuctionList());

        // observeAuctionUpdate and observeAuctionFinish capture the list from getDataList once.
        // showAuctions only clears and refills the list it gets from getDataList, so those
        // captured references stay current as long as getDataList returns the same list.
        CompositeSubscription subscription = new CompositeSubscription(
                observeAuctionFinish(),
                observeAuctionUpdate(),
                observeClearAuction()
        );
        beforeOnDestroyView(subscription::unsubscribe);
        loadAuctionList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        BusProvider.getDefault().unregister(this);
    }

    private void loadAuctionList() {
        // Each call sends a new request and adds its own cancel action, so three pull refreshes
        // leave three cancel actions queued. Both callbacks stop the pull-to-refresh spinner.
        // Success clears the loading state and replaces the list, while failure ignores resultCode
        // and shows the loading view's failure state.
        Request request = AuctionBo.loadAuctions(getRequestType(),
                auctions -> {
                    mLoadingView.onLoadingSuccess();
                    mRefresh.onRefreshComplete();
                    showAuctions(auctions);
                },
                resultCode -> {
                    mLoadingView.onLoadingFail();
                    mRefresh.onRefreshComplete();
                });
        beforeOnDestroyView(request::cancel);
    }

    private void showAuctions(List<Auction> auctionList) {
        // Clear then addAll replaces the whole contents, so an empty result leaves an empty list.
        mAuctionAdapter.getDataList().clear();
        mAuctionAdapter.getDataList().addAll(auctionList);
        mAuctionAdapter.notifyDataSetChanged();
    }

    private View footerView(){
        return View.inflate(getActivity(), R.layout.footer_auction_list, null);
    }


    // Replaces shown auctions with pushed updates of the same auction
    private Subscription observeAuctionUpdate() {
        List<Auction> auctions = mAuctionAdapter.getDataList();
        // throttleLast emits only the newest pushed list in each 50 ms window and drops earlier
        // ones in that window. observeOn moves the list changes to the main thread.
        Observable<List<Auction>> listObservable = AuctionUpdateReceiver.Instance.observeAuctionUpdate()
                .throttleLast(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        // Each pushed list is split into single auctions, and only those equal, by Auction.equals,
        // to a shown item pass through.
        return listObservable.flatMap(Observable::from)
                .filter(auctions::contains)
                .map(o -> {
                    Auction auction = (Auction) o;
                    // indexOf returns the first equal position, so if two shown items are equal,
                    // only the first is replaced.
                    return Pair.create(auctions.indexOf(auction), auction);
                })
                .subscribe(indexAndAuction -> {
                    // A clone is stored instead of the pushed instance, and the adapter is
                    // notified once per replaced item.
                    auctions.set(indexAndAuction.first, indexAndAuction.second.clone());
                    mAuctionAdapter.notifyDataSetChanged();
                }, new LogError());
    }

    private Subscription observeClearAuction() {
        return ClearFinishedAuctionReceiver.Instance.clearFinishedAuctionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    List<Auction> auctions = mAuctionAdapter.getDataList();
                    List<Auction> finishedAuctionList = (List<Auction>) o;
                    // removeAll drops every shown item equal to any pushed finished auction, and
                    // its boolean result skips the redraw when nothing matched.
                    if (auctions.removeAll(finishedAuctionList)) {
                        mAuctionAdapter.notifyDataSetChanged();
                    }
                }, new LogError());
    }

    // Periodically re-sorts the list so finished auctions move to the end
    private Subscription observeAuctionFinish() {
        List<Auction> auctions = mAuctionAdapter.getDataList();
        // The first tick comes two seconds after subscribing and the timer repeats every two
        // seconds after that. Ticks are computed off the main thread, but sorting happens on it.
        return Observable.interval(2, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Collections.sort is stable, so auctions that FINISHED_LAST ranks equal keep
                    // their relative order. The adapter is notified on every tick, even when the
                    // order did not change.
                    Collections.sort(auctions, AuctionBo.FINISHED_LAST);
                    mAuctionAdapter.notifyDataSetChanged();
                });
    }

    @Subscribe
    public void onUserLoginSuccess(UserInfoBo.UserLoginSuccessEvent userLoginSuccessEvent) {
        loadAuctionList();
    }


    protected AuctionRequestType getRequestType() {
        // All three getters index the same static map by the type read in onCreate.
        return auctionTypeSpecMap.get(auctionType).requestType;
    }

    protected CharSequence getTitle() {
        return auctionTypeSpecMap.get(auctionType).title;
    }

    @Override
    protected boolean needStat() {
        // Returning true means the page name below is used.
        return true;
    }

    @Override
    protected String getStatPageName() {
        // The stat page name is the fully qualified class-name string from the spec, for example
        // com.os.bdauction.fragment.TreasureFragment for Treasure.
        return auctionTypeSpecMap.get(auctionType).statPageName;
    }
}
