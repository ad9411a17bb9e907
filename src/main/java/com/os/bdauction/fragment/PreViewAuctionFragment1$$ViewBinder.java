/*
 * Butter Knife binder that fills PreViewAuctionFragment1's indicator, pager and title fields from
 * the inflated view, and clears them again on unbind.
 */
package com.os.bdauction.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.widget.TitleView;
import com.os.bdauction.widget.viewpagerindicator.ViewPagerIndicator;

// Generated code from Butter Knife. Do not modify!
public class PreViewAuctionFragment1$$ViewBinder<T extends com.os.bdauction.fragment.PreViewAuctionFragment1> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id with findRequiredView, which reports the field name if the view
   * is absent. The view is then cast to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.my_auction_view_pager_indicator1, "field 'mIndicator'");
    target.mIndicator = (ViewPagerIndicator) finder.castView(view, R.id.my_auction_view_pager_indicator1, "field 'mIndicator'");
    view = (View) finder.findRequiredView(source, R.id.my_auction_viewPager1, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.my_auction_viewPager1, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.auction_list_title1, "field 'mTitleView'");
    target.mTitleView = (TitleView) finder.castView(view, R.id.auction_list_title1, "field 'mTitleView'");
  }

  /**
   * Nulls all three fields so the fragment no longer holds the destroyed view's widgets.
   */
  @Override public void unbind(T target) {
    target.mIndicator = null;
    target.mViewPager = null;
    target.mTitleView = null;
  }
}
