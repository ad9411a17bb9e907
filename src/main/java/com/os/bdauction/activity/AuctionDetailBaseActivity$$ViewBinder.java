/*
 * Wires the detail activity's layout into its view fields and click handlers. bind looks up each
 * required view by resource id in the source, casts it to the field's type and stores it on the
 * target. For the rules, service and back ids it also attaches a debouncing click listener that
 * forwards to the matching handler on the target. unbind later clears the nine view fields. bind
 * must run after the layout is set, because every lookup is a required one.
 */
package com.os.bdauction.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.os.bdauction.R;
import com.os.bdauction.widget.AucIntroView;
import com.os.bdauction.widget.CircleViewPagerIndicator;
import com.os.bdauction.widget.KeyBoardView;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.ProductInfoView;
import com.os.bdauction.widget.autoscrollviewpager.AutoScrollViewPager;

public class AuctionDetailBaseActivity$$ViewBinder<T extends AuctionDetailBaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails here instead of leaving
    // a null field. The quoted description names the field in that failure message.
    view = finder.findRequiredView(source, R.id.at_auction_detail_base_intro, "field 'mBaseIntro'");
    target.mBaseIntro = finder.<AucIntroView>castView(view, R.id.at_auction_detail_base_intro, "field 'mBaseIntro'");
    view = finder.findRequiredView(source, R.id.at_auction_detail_base_spec_container, "field 'mBaseSpecContainer'");
    target.mBaseSpecContainer = finder.<FrameLayout>castView(view, R.id.at_auction_detail_base_spec_container, "field 'mBaseSpecContainer'");
    view = finder.findRequiredView(source, R.id.at_auction_detail_base_product_info, "field 'mBaseProductInfo'");
    target.mBaseProductInfo = finder.<ProductInfoView>castView(view, R.id.at_auction_detail_base_product_info, "field 'mBaseProductInfo'");
    view = finder.findRequiredView(source, R.id.widget_slide_show, "field 'mSlideShow'");
    target.mSlideShow = finder.<AutoScrollViewPager>castView(view, R.id.widget_slide_show, "field 'mSlideShow'");
    view = finder.findRequiredView(source, R.id.widget_slide_show_indicator, "field 'mSlideShowIndicator'");
    target.mSlideShowIndicator = finder.<CircleViewPagerIndicator>castView(view, R.id.widget_slide_show_indicator, "field 'mSlideShowIndicator'");
    view = finder.findRequiredView(source, R.id.at_auction_detail_keyboard, "field 'mKeyBoardView'");
    target.mKeyBoardView = finder.<KeyBoardView>castView(view, R.id.at_auction_detail_keyboard, "field 'mKeyBoardView'");
    view = finder.findRequiredView(source, R.id.at_auction_detail_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.<LoadingView>castView(view, R.id.at_auction_detail_loading, "field 'mLoadingView'");
    // The description names both the field and the handler because this single view serves both:
    // it is cast into mAuctionRules, and the same view object then gets the click listener.
    view = finder.findRequiredView(source, R.id.at_auction_detail_base_rule_tv, "field 'mAuctionRules' and method 'onRulesClick'");
    target.mAuctionRules = finder.<TextView>castView(view, R.id.at_auction_detail_base_rule_tv, "field 'mAuctionRules'");
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // processed. A fast double tap on the rules text therefore starts the web page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRulesClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.at_auction_detail_scroll_view, "field 'mRefreshView'");
    target.mRefreshView = finder.<PullToRefreshScrollView>castView(view, R.id.at_auction_detail_scroll_view, "field 'mRefreshView'");
    // The service and back views are looked up only to attach listeners and are not stored in a
    // field, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.at_auction_detail_base_service_tv, "method 'onServiceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onServiceClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.at_auction_detail_back_btn, "method 'onBackBtnClicK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClicK(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners installed in bind stay on
    // the views.
    target.mBaseIntro = null;
    target.mBaseSpecContainer = null;
    target.mBaseProductInfo = null;
    target.mSlideShow = null;
    target.mSlideShowIndicator = null;
    target.mKeyBoardView = null;
    target.mLoadingView = null;
    target.mAuctionRules = null;
    target.mRefreshView = null;
  }
}
