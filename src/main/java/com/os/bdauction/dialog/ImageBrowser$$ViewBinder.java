/*
 * Finds the pager and its indicator in the image browser's layout and stores them in the target's
 * fields, throwing when either id is missing. unbind clears both fields.
 */
package com.os.bdauction.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class ImageBrowser$$ViewBinder<T extends com.os.bdauction.dialog.ImageBrowser> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.image_browser_view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.image_browser_view_pager, "field 'mViewPager'");

        view = finder.findRequiredView(source, R.id.image_browser_view_pager_indicator, "field 'mViewPagerIndicator'");
        target.mViewPagerIndicator = finder.castView(view, R.id.image_browser_view_pager_indicator, "field 'mViewPagerIndicator'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mViewPagerIndicator = null;
    }
}
