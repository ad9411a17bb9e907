/*
 * Binds the three views ChooseCouponActivity needs, found by id in the source and cast to each
 * field's type. bind fails if any view is missing, because every lookup is required. unbind sets
 * the same three fields back to null.
 */
package com.os.bdauction.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.widget.TitleView;

public class ChooseCouponActivity$$ViewBinder<T extends com.os.bdauction.activity.ChooseCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.at_choose_coupon_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.at_choose_coupon_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.at_choose_coupon_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.at_choose_coupon_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.at_choose_coupon_confirm_btn, "field 'mConfirmBtn'");
    target.mConfirmBtn = finder.castView(view, R.id.at_choose_coupon_confirm_btn, "field 'mConfirmBtn'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mList = null;
    target.mConfirmBtn = null;
  }
}
