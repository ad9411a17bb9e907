/*
 * Binds SplashActivity's guide ViewStub and first image from the source by id, failing through the
 * finder if either view is absent or has another type. unbind nulls both fields.
 */
package com.os.bdauction.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.os.bdauction.R;

// Generated code from Butter Knife. Do not modify!
public class SplashActivity$$ViewBinder<T extends com.os.bdauction.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.at_splash_guide, "field 'mSplashGuide'");
    // The field keeps referring to the stub object itself; inflating it later swaps in the guide
    // layout but does not change this field.
    target.mSplashGuide = (ViewStub) finder.castView(view, R.id.at_splash_guide, "field 'mSplashGuide'");
    view = (View) finder.findRequiredView(source, R.id.at_splash_img1, "field 'img1'");
    target.img1 = (ImageView) finder.castView(view, R.id.at_splash_img1, "field 'img1'");
  }

  @Override public void unbind(T target) {
    target.mSplashGuide = null;
    target.img1 = null;
  }
}
