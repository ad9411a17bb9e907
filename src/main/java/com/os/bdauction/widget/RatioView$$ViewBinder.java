/*
 * Attaches a RatioView's left and right text parts and its bottom indicator image by id, casting
 * each view to its field type. bind fails with an error naming the field if an id is missing.
 * unbind nulls all three fields, after which setRatio would throw.
 */
package com.os.bdauction.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class RatioView$$ViewBinder<T extends RatioView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_ratio_left, "field 'mLeftPart'");
    target.mLeftPart = finder.castView(view, R.id.view_ratio_left, "field 'mLeftPart'");
    view = finder.findRequiredView(source, R.id.view_ratio_right, "field 'mRightPart'");
    target.mRightPart = finder.castView(view, R.id.view_ratio_right, "field 'mRightPart'");
    view = finder.findRequiredView(source, R.id.view_ratio_bottom_indicator, "field 'mViewRatioBottomIndicator'");
    target.mViewRatioBottomIndicator = finder.castView(view, R.id.view_ratio_bottom_indicator, "field 'mViewRatioBottomIndicator'");
  }

  @Override public void unbind(T target) {
    target.mLeftPart = null;
    target.mRightPart = null;
    target.mViewRatioBottomIndicator = null;
  }
}
