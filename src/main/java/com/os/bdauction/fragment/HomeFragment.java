/*
 * Runs the home tab: a pull-to-refresh list of auctions with a banner slide show and a rebate
 * statistics view as list headers. loadData starts three independent requests (auction list,
 * banners, rebate statistics), and each is handed to beforeOnDestroyView so it can be cancelled
 * with the view. Three streams set up in onCreateView take the list from getDataList and edit it
 * in place on the main thread: they replace updated auctions, drop finished ones, and re-sort it.
 * Bus events for login, logout and added auctions trigger reloads. onViewCreated must run before
 * onDestroyView, because it creates mSlideShowView.
 */
package com.os.bdauction.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.bo.BannerBo;
import com.os.bdauction.bo.RebateStatisticsBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.AuctionRequestType;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.Banner;
import com.os.bdauction.pojo.RebateStatistics;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.socket.pushreceiver.AuctionUpdateReceiver;
import com.os.bdauction.socket.pushreceiver.ClearFinishedAuctionReceiver;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.LogError;
import com.os.bdauction.viewholder.AuctionHolder1;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.RebateStatisticsView;
import com.os.bdauction.widget.SlideShowView;
import com.os.bdauction.widget.TabFragmentLayout;
import com.os.bdauction.widget.TitleView;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * TabRefreshable lets the tab container ask this page to refresh through refresh().
 */
public class HomeFragment extends BaseFragment implements TabFragmentLayout.TabRefreshable {
  @Bind(R.id.fragment_home_title)
  TitleView mTitle;
  @Bind(R.id.fragment_home_loading)
  LoadingView mLoading;
  @Bind(R.id.fragment_home_refresh)
  PullToRefreshListView mRefresh;

  /**
   * Starts empty; the factory builds a new AuctionHolder1 for each row view the adapter creates.
   */
  private ViewHolderAdapter<Auction> mAuctionAdapter = new ViewHolderAdapter<>(Collections.emptyList(), R.layout.holder_auction1,
      () -> new AuctionHolder1());

  private RebateStatisticsView mRebateStatisticsView;
  /**
   * Assigned only in footerView, so it is null until onViewCreated adds the footer;
   * loadAuctionList's success callback writes to it.
   */
  TextView mEmpty;

  /**
   * The null check covers calls before binding or after unbind; the isRefreshing check avoids
   * restarting a refresh that is already running.
   */
  @Override public void refresh() {
    if (mRefresh != null && !mRefresh.isRefreshing()) {
      mRefresh.setRefreshing(true);
    }
  }

  private SlideShowView mSlideShowView;

  @Override public void onDestroyView() {
    // Stops the slide show's auto-scroll before the views are unbound.
    mSlideShowView.stopAutoScroll();
    super.onDestroyView();
    ButterKnife.unbind(this);
    // Pairs with the register call in onCreateView, so bus events stop reaching this fragment once
    // its views are gone.
    BusProvider.getDefault().unregister(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    ButterKnife.bind(this, view);
    BusProvider.getDefault().register(this);

    mTitle.setTitle(new Font("精选"));
    // All three push streams are unsubscribed together through the single hook registered on the
    // next line.
    CompositeSubscription subscription = new CompositeSubscription(observeAuctionUpdate(), observeClearAuction(), observeAuctionFinish());
    beforeOnDestroyView(subscription::unsubscribe);

    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The title starts hidden because the slide show is fully visible at the top;
    // invalidateTitleAlpha fades it in as the user scrolls.
    mTitle.setAlpha(0f);
    mRefresh.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

    ListView listView = mRefresh.getRefreshableView();
    listView.setAdapter(mAuctionAdapter);
    listView.setFooterDividersEnabled(false);
    listView.setHeaderDividersEnabled(false);
    listView.addFooterView(footerView());
    listView.setFooterDividersEnabled(false);

    // Headers show in the order they are added: the slide show first, then the rebate statistics.
    mSlideShowView = new SlideShowView(getActivity());
    FontManager.changeFont(mSlideShowView);
    listView.addHeaderView(mSlideShowView);

    mRebateStatisticsView = new RebateStatisticsView(getActivity());
    FontManager.changeFont(mRebateStatisticsView);
    listView.addHeaderView(mRebateStatisticsView);

    listView.setHeaderDividersEnabled(false);

    mRefresh.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        invalidateTitleAlpha();
      }

      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        invalidateTitleAlpha();
      }
    });
    // The pull gesture and the loading view's retry button both run the full loadData.
    mRefresh.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) refreshView -> loadData());
    mLoading.setReloadListener(v -> loadData());

    loadData();
  }

  // Fades the title in as the slide show header scrolls up beneath it.
  private void invalidateTitleAlpha() {
    int bottom = mSlideShowView.getBottom();
    int height = mSlideShowView.getHeight();
    int titleBottom = mTitle.getBottom();
    int total = height - titleBottom;
    // Example with height 400 and titleBottom 100, so total 300: bottom 250 gives 150/300 = 0.5
    // and title alpha 0.5. If height equals titleBottom, one of the first two branches always
    // matches, so the division never sees a zero total.
    if (bottom <= titleBottom) {
      mTitle.setAlpha(1f);
    } else if (bottom >= height) {
      mTitle.setAlpha(0f);
    } else {
      float alpha = (float)(bottom - titleBottom) / total;
      mTitle.setAlpha(1f - alpha);
    }
  }

  /**
   * Each call queues three more cancel hooks, so repeated refreshes add hooks until the view is
   * destroyed.
   */
  private void loadData() {
    loadAuctionList();
    Request loadBanner = BannerBo.loadBanner(this::onBannerSuccess, null);
    beforeOnDestroyView(loadBanner::cancel);

    Request loadRebateStatistics = RebateStatisticsBo.loadRebateStatistics(this::onRebateStatisticsSuccess);
    beforeOnDestroyView(loadRebateStatistics::cancel);
  }

  private void loadAuctionList() {
    Request request = AuctionBo.loadAuctions(AuctionRequestType.Index, result -> {
      List<Auction> auctions = (List<Auction>) result;
      mLoading.onLoadingSuccess();
      mRefresh.onRefreshComplete();
      // Picks the footer text: a sold-out message for an empty result, otherwise an end-of-list
      // message.
      if (auctions.size() == 0) {
        mEmpty.setText("拍品全都抢光啦~请移步“发现”");
      } else {
        mEmpty.setText("没有更多了");
      }
      showAuctions(auctions);
      // The finish event is posted only when at least one auction arrived.
      if (auctions.size() > 0) {
        BusProvider.getDefault().post(new UpdateListEvent.HomeLoadFinishEvent());
      }
    }, code -> {
      // On failure the list keeps its previous contents; only the loading and refresh indicators
      // change.
      mLoading.onLoadingFail();
      mRefresh.onRefreshComplete();
    });
    beforeOnDestroyView(request::cancel);
  }

  private void showFail() {
    mLoading.onLoadingFail();
    mRefresh.onRefreshComplete();
  }

  private void showAuctions(List<Auction> auctions) {
    mAuctionAdapter.clearAndAddAll(auctions);
    mAuctionAdapter.notifyDataSetChanged();
  }

  void onBannerSuccess(List<Banner> banners) {
    mSlideShowView.showBanners(banners);
  }

  void onRebateStatisticsSuccess(RebateStatistics statistics) {
    mRebateStatisticsView.showRebateStatistics(statistics);
  }

  @Override protected boolean needStat() {
    return true;
  }

  private View footerView() {
    View view = View.inflate(getActivity(), R.layout.footer_auction_list, null);
    mEmpty = (TextView)view.findViewById(R.id.empty_tv);
    return view;
  }

  private Subscription observeAuctionUpdate() {
    // buffer emits lists of batches, and the two flatMaps flatten these into single auctions.
    // Lists are only touched after observeOn moves the work to the main thread.
    List<Auction> auctions = mAuctionAdapter.getDataList();
    // Batches arriving within each 50 ms window are collected together, so every batch in that
    // window is applied.
    return AuctionUpdateReceiver.Instance.observeAuctionUpdate()
        .buffer(50, TimeUnit.MILLISECONDS)
        .filter(batches -> !batches.isEmpty())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(Observable::from)
        .flatMap(Observable::from)
        .filter(auctions::contains)
        .map(auction -> Pair.create(auctions.indexOf(auction), auction))
        .subscribe(indexAndAuction -> {
          // Matching uses Auction equality through contains and indexOf. Because contains already
          // passed, indexOf never returns -1 here. The slot is overwritten with the clone of the
          // pushed auction.
          auctions.set(indexAndAuction.first, indexAndAuction.second.clone());
          mAuctionAdapter.notifyDataSetChanged();
        }, new LogError());
  }

  private Subscription observeClearAuction() {
    List<Auction> auctions = mAuctionAdapter.getDataList();
    return ClearFinishedAuctionReceiver.Instance.clearFinishedAuctionObservable()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(finishedAuctions -> {
          // removeAll returns true only when at least one element was removed, so the adapter is
          // notified only on a real change.
          if (auctions.removeAll(finishedAuctions)) {
            mAuctionAdapter.notifyDataSetChanged();
          }
        }, new LogError());
  }

  // Periodically re-sorts the list so finished auctions move to the end.
  private Subscription observeAuctionFinish() {
    List<Auction> auctions = mAuctionAdapter.getDataList();
    return Observable.interval(2, TimeUnit.SECONDS, Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(aLong -> {
          // Runs every two seconds on the main thread whether or not anything changed, and
          // notifies the adapter after every sort.
          Collections.sort(auctions, AuctionBo.FINISHED_LAST);
          mAuctionAdapter.notifyDataSetChanged();
        });
  }

  @Subscribe
  public void onUserLoginSuccess(UserInfoBo.UserLoginSuccessEvent userLoginSuccessEvent) {
    // A login reloads all three sources.
    loadData();
  }

  @Subscribe
  public void onUserLogoutSuccess(UserInfoBo.UserLogoutEvent userLogoutSuccessEvent) {
    // A logout reloads only the rebate statistics; the auction list and banners stay as they are.
    Request loadRebateStatistics = RebateStatisticsBo.loadRebateStatistics(this::onRebateStatisticsSuccess);
    beforeOnDestroyView(loadRebateStatistics::cancel);
  }
  
  @Subscribe
  public void onAddAuction(UpdateListEvent.AddAuctionEvent addAuctionEvent) {
    // An added auction whose permission is 1 does not trigger a reload; any other value reloads
    // everything.
    if (addAuctionEvent.getPermission() != 1) {
      loadData();
    }
  }
}
