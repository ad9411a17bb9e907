/*
 * Shows a pull-to-refresh list of rebate auctions and keeps it current while the view exists.
 * onCreate sets the auction type, and onCreateView then binds views, registers on the event bus,
 * attaches the adapter and footer, starts three observers and loads the list. The adapter's data
 * list is shared state: loadAuctionList refills it, and the observers update, remove and re-sort
 * its entries in place on the main thread. Requests and subscriptions are handed to
 * beforeOnDestroyView, and onDestroyView unbinds the views and unregisters from the bus.
 */
package com.os.bdauction.fragment;

import android.os.Bundle;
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
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.AuctionRequestType;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.socket.pushreceiver.AuctionUpdateReceiver;
import com.os.bdauction.socket.pushreceiver.ClearFinishedAuctionReceiver;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.LogError;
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
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RebateAuctionFragment extends BaseFragment implements TabFragmentLayout.TabRefreshable {

    /**
     * Key into auctionTypeSpecMap, which has an entry only for Rebate; title, request type and
     * page-name lookups all depend on onCreate having set this before onCreateView runs.
     */
    private AuctionType auctionType;


    @Bind(R.id.auction_list_pull_to_refresh)
    PullToRefreshListView mRefresh;
    @Bind(R.id.auction_list_loading)
    LoadingView mLoadingView;
    @Bind(R.id.auction_list_title)
    TitleView mTitle;

    /**
     * The list inside this adapter is the one on screen; showAuctions refills it and the observers
     * hold a reference to it.
     */
    private ViewHolderAdapter<Auction> mAuctionAdapter = new ViewHolderAdapter<>(
            Collections.<Auction>emptyList(),
            R.layout.holder_auction1,
            ()-> new AuctionHolder1());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            auctionType = AuctionType.Rebate;
    }

    /**
     * Per-type title, request type and statistics page name, filled once by the static initializer
     * below.
     */
    private static Map<AuctionType, Spec> auctionTypeSpecMap = new HashMap<>();

    static {
            Spec rebateSpec = new Spec("必得拍", AuctionRequestType.Rebate, "com.os.bdauction.fragment.RebateFragment");
                auctionTypeSpecMap.put(AuctionType.Rebate, rebateSpec);
    }

    /**
     * Footer text view, assigned by footerView during onCreateView; the load callback writes its
     * message.
     */
    TextView mEmpty;

    @Override
    protected boolean needStat() {
        return true;
    }

    @Override
    protected
    String getStatPageName() {
        return auctionTypeSpecMap.get(auctionType).statPageName;
    }

    @Override
    public void refresh() {
        // The null check covers calls made before the views are bound or after they are unbound.
        if (mRefresh != null && !mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_auctin_list, container, false);
        // Views must be bound before the title, list and listeners below use them.
        ButterKnife.bind(this, view);
        BusProvider.getDefault().register(this);
        mTitle.setTitle(auctionTypeSpecMap.get(auctionType).title);
        ListView mAuctionListView = mRefresh.getRefreshableView();
        mAuctionListView.setAdapter(mAuctionAdapter);
        // footerView also assigns mEmpty, which the load success callback needs.
        mAuctionListView.addFooterView(footerView());
        mAuctionListView.setFooterDividersEnabled(false);
        mAuctionListView.setHeaderDividersEnabled(false);
        mRefresh.setOnRefreshListener(base -> {
            loadAuctionList();
        });
        mLoadingView.setReloadListener(v -> loadAuctionList());
        // Groups the periodic re-sort, pushed updates and pushed removals so a single unsubscribe
        // ends all three.
        CompositeSubscription subscription = new CompositeSubscription(observeAuctionFinish(), observeAuctionUpdate(), observeClearAuction());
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

    /**
     * Requests the auction list for the current type. On success it ends the loading and
     * refreshing states, picks the footer text (0 auctions gives the sold-out message, 1 or more
     * give the no-more message) and refills the list. On failure it shows the loading view's
     * failure state, whose reload listener calls this method again.
     */
    private void loadAuctionList() {
        Request request = AuctionBo.loadAuctions(
                auctionTypeSpecMap.get(auctionType).requestType,
                r -> {
                    List<Auction> auctions = r;
                    mLoadingView.onLoadingSuccess();
                    mRefresh.onRefreshComplete();
                    if (auctions.size() == 0) {
                        mEmpty.setText("拍品全都抢光啦~请移步“发现”");
                    } else {
                        mEmpty.setText("没有更多了");
                    }
                    showAuctions(auctions);
                }, errorCode -> {
                    mLoadingView.onLoadingFail();
                    mRefresh.onRefreshComplete();
                }
        );
        // Hands the request's cancel to the same teardown hook as the subscriptions; each call
        // adds another entry.
        beforeOnDestroyView(request::cancel);
    }

    private void showAuctions(List<Auction> auctionList) {
        // Refills in place instead of swapping lists, because the observers captured this exact
        // list object.
        mAuctionAdapter.getDataList().clear();
        mAuctionAdapter.getDataList().addAll(auctionList);
        mAuctionAdapter.notifyDataSetChanged();
    }

    private View footerView() {
        View view = View.inflate(getActivity(), R.layout.footer_auction_list, null);
        mEmpty = (TextView) view.findViewById(R.id.empty_tv);
        return view;
    }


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

    /**
     * Applies pushed auction updates to rows already shown. throttleLast keeps only the newest
     * batch in each 50 ms window, each batch is split into single auctions, auctions not in the
     * list (by equals) are dropped, and each match replaces the old entry at its index.
     */
    private Subscription observeAuctionUpdate() {
        final List<Auction> auctions = mAuctionAdapter.getDataList();
        return AuctionUpdateReceiver.Instance.observeAuctionUpdate()
                .throttleLast(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<Auction>, Observable<Auction>>() {
                    @Override
                    public Observable<Auction> call(List<Auction> auctionList) {
                        return Observable.from(auctionList);
                    }
                })
                .filter(auction -> auctions.contains(auction))
                .map(new Func1<Auction, Pair<Integer, Auction>>() {
                    @Override
                    public Pair<Integer, Auction> call(Auction auction) {
                        // The filter just before runs on the same thread, so indexOf finds the
                        // auction and never returns -1 here.
                        return Pair.create(auctions.indexOf(auction), auction);
                    }
                })
                .subscribe(new Action1<Pair<Integer, Auction>>() {
                               @Override
                               public void call(Pair<Integer, Auction> pair) {
                                   // Stores a clone, so the list entry is a different object from
                                   // the one the receiver emitted.
                                   auctions.set(pair.first, pair.second.clone());
                                   mAuctionAdapter.notifyDataSetChanged();
                               }
                           }, new LogError()
                );

    }

    /**
     * Removes pushed auctions from the shown list on the main thread, redrawing only when
     * removeAll actually removed at least one entry.
     */
    private Subscription observeClearAuction() {
        return ClearFinishedAuctionReceiver.Instance.clearFinishedAuctionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Auction>>() {
                               @Override
                               public void call(List<Auction> auctions) {
                                   List<Auction> auctions1 = mAuctionAdapter.getDataList();
                                   if (auctions1.removeAll(auctions)) {
                                       mAuctionAdapter.notifyDataSetChanged();
                                   }
                               }
                           }, new LogError()
                );
    }

    /**
     * Every 2 seconds re-sorts the shown list in place with FINISHED_LAST and redraws, so rows
     * change order without a reload. The timer ticks on the computation scheduler, but sorting
     * happens on the main thread, the same thread where the other observers change the list.
     */
    private Subscription observeAuctionFinish() {
        final List<Auction> auctions = mAuctionAdapter.getDataList();
        return Observable.interval(2, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                               @Override
                               public void call(Long aLong) {
                                   Collections.sort(auctions, AuctionBo.FINISHED_LAST);
                                   mAuctionAdapter.notifyDataSetChanged();
                               }
                           }
                );
    }

    @Subscribe
    public void onUserLoginSuccess(UserInfoBo.UserLoginSuccessEvent event){
        // A login reloads the list for the new user.
        loadAuctionList();
    }

    @Subscribe
    public void onAddAuction(UpdateListEvent.AddAuctionEvent event) {
        // Permission 2 is ignored; any other value reloads the list.
        if (event.getPermission() != 2) {
            loadAuctionList();
        }
    }

    @Subscribe
    public void onPreToAuction(UpdateListEvent.PreViewToAuctioningEvent preViewEvent) {
        int pid = preViewEvent.getPid();
        boolean hasFlags = false;
        // Reload the list unless an auction with this pid is already shown
        for (Object aDataList : mAuctionAdapter.getDataList()) {
            String str = aDataList.toString();
            String[] strings = str.split(",");
            for (int i = 0; i < strings.length; i++)
                if (strings[i].indexOf("pid=") != -1) {
                    String pidStr = strings[i].substring(strings[i].indexOf("pid") + 4);
                    if (pid == Integer.parseInt(pidStr)) {
                        // A match returns at once, so no event is posted.
                        return;
                    }
                }
        }
        if (!hasFlags) {
            // Posts permission 1, which reaches onAddAuction on registered subscribers, this
            // fragment included. Because 1 is not 2, that handler reloads the list.
            BusProvider.getDefault().post(
                    new UpdateListEvent.AddAuctionEvent(1));
        }
    }

}
