/*
 * Home header carousel that pages through banners in an auto-scrolling pager with a dot indicator,
 * and keeps each banner's auction current while the view is attached. showBanners supplies the
 * list and starts scrolling. Auction updates from AuctionUpdateReceiver are matched against that
 * same list and swapped in on the main thread. On detach, auto-scroll stops and the update
 * subscription ends.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.adapter.StaticPagerAdapter;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.Banner;
import com.os.bdauction.socket.pushreceiver.AuctionUpdateReceiver;
import com.os.bdauction.utils.LogError;
import com.os.bdauction.widget.autoscrollviewpager.AutoScrollViewPager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SlideShowView extends LinearLayout {

    @Bind(R.id.view_home_header_slide_show)
    AutoScrollViewPager mSlideShow;

    @Bind(R.id.view_home_header_view_pager_indicator)
    CircleViewPagerIndicator mViewPagerIndicator;

    /**
     * Starts empty, so updates that arrive before showBanners touch nothing.
     */
    private List<Banner> mBanners = Collections.emptyList();

    public SlideShowView(Context context) {
        super(context);
        inflate(context, R.layout.view_home_header_view, this);
        // Binding is skipped in the layout editor, which leaves both bound fields null there.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
            mSlideShow.setInterval(5000);
        }
    }

    private CompositeSubscription mSubscription;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any subscription left from an earlier attach, so only one update stream feeds the
        // banners.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // throttleLast emits only the newest batch in each 32 ms window, so a burst of updates
        // causes at most one pass over the banners per window.
        mSubscription = new CompositeSubscription(
                AuctionUpdateReceiver.Instance.observeAuctionUpdate()
                        .throttleLast(32L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(auctions -> {
                            for (Banner banner : mBanners) {
                                updateBannerAuction(auctions, banner);
                            }
                        }, new LogError()));
    }

    @Override
    protected void onDetachedFromWindow() {
        mSlideShow.stopAutoScroll();
        mSubscription.unsubscribe();
        super.onDetachedFromWindow();
    }

    public void stopAutoScroll() {
        mSlideShow.stopAutoScroll();
    }

    private void updateBannerAuction(List<Auction> updateAuctions, Banner banner) {
        Auction auction = banner.getAuction();
        if (auction != null) {
            // Matching uses Auction.equals. A banner whose auction is not in the batch keeps its
            // current one, and the clone stops the banner from sharing an instance with the update
            // list.
            int index = updateAuctions.indexOf(auction);
            if (index != -1) {
                Auction updateAuction = updateAuctions.get(index);
                updateAuction = updateAuction.clone();
                banner.setAuction(updateAuction);
            }
        }
    }

    public void showBanners(List<Banner> banners) {
        this.mBanners = banners;
        mSlideShow.setAdapter(new StaticPagerAdapter<>(banners, new BannerAdapterItem()));
        mViewPagerIndicator.setViewPager(mSlideShow);
        mSlideShow.startAutoScroll();
    }
}
