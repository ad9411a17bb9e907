/*
 * Connects the tab activity's layout views to its fields and click handlers. bind finds each
 * required view by id in the source and casts it into the matching field. It gives both guide
 * images a debouncing listener that forwards to the activity's handler. unbind nulls the same
 * three fields.
 */
package com.os.bdauction.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.os.bdauction.R;
import com.os.bdauction.widget.TabBar;

public class TabActivity$$ViewBinder<T extends TabActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error raised when the view is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.at_tab_tabBar, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.at_tab_tabBar, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.at_home_guide, "field 'mHomeGuideIV' and method 'OnHomeGuideClick'");
    target.mHomeGuideIV = finder.castView(view, R.id.at_home_guide, "field 'mHomeGuideIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnHomeGuideClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.at_mime_guide, "field 'mMineGuideIV' and method 'OnMineGuideClick'");
    target.mMineGuideIV = finder.castView(view, R.id.at_mime_guide, "field 'mMineGuideIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnMineGuideClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTab = null;
    target.mHomeGuideIV = null;
    target.mMineGuideIV = null;
  }
}
