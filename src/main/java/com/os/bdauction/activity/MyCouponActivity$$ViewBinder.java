/*
 * Binds MyCouponActivity's views: bind finds each required view by id and casts it into its field,
 * and attaches a click listener to the guide image; unbind clears the fields again.
 */
package com.os.bdauction.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.os.bdauction.R;

public class MyCouponActivity$$ViewBinder<T extends MyCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.at_my_coupon_view_pager_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.at_my_coupon_view_pager_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.at_my_coupon_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.at_my_coupon_view_pager, "field 'viewPager'");
    // The description names both the field and the click method, so the error for a missing view
    // reports both uses.
    view = finder.findRequiredView(source, R.id.at_my_coupon_guide, "field 'mMyCouponGuideIV' and method 'onMyCouponGuideClick'");
    target.mMyCouponGuideIV = finder.castView(view, R.id.at_my_coupon_guide, "field 'mMyCouponGuideIV'");
    // ButterKnife's debouncing listener forwards the tap to onMyCouponGuideClick and filters out
    // rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMyCouponGuideClick(p0);
      }
    });
  }

  /**
   * Drops the references to all three bound views.
   */
  @Override public void unbind(T target) {
    target.indicator = null;
    target.viewPager = null;
    target.mMyCouponGuideIV = null;
  }
}
