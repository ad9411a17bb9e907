/*
 * Binds the login layout's views and click handlers onto a LoginActivity. bind looks up each view
 * by id, stores four of them in the activity's fields and attaches click listeners that call the
 * matching activity method. unbind clears the stored fields. bind has to run after the layout is
 * set, because the views are looked up in it.
 */
package com.os.bdauction.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.os.bdauction.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {

  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the text names the field or method so
    // that failure can be traced.
    view = finder.findRequiredView(source, R.id.at_login_phone_number_et, "field 'mPhoneNumberEt'");
    target.mPhoneNumberEt = finder.castView(view, R.id.at_login_phone_number_et, "field 'mPhoneNumberEt'");
    view = finder.findRequiredView(source, R.id.at_login_pw_et, "field 'mPassWdEt'");
    target.mPassWdEt = finder.castView(view, R.id.at_login_pw_et, "field 'mPassWdEt'");
    view = finder.findRequiredView(source, R.id.at_login_btn, "field 'mLoginBtn' and method 'onLoginClick'");
    target.mLoginBtn = finder.castView(view, R.id.at_login_btn, "field 'mLoginBtn'");
    // DebouncingOnClickListener ignores repeated taps that arrive in quick succession, so one
    // burst of taps starts one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.at_login_register_guide, "field 'mLoginRegisterGuideIV' and method 'onLoginPageRegisterGuideClick'");
    target.mLoginRegisterGuideIV = finder.castView(view, R.id.at_login_register_guide, "field 'mLoginRegisterGuideIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginPageRegisterGuideClick(p0);
      }
    });
    // The forget-password and register views get only a listener; no field holds them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.at_login_forget_pw_tv, "method 'onForgetPassWd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onForgetPassWd(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.at_login_register_btn, "method 'onRegisterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay on the views.
    target.mPhoneNumberEt = null;
    target.mPassWdEt = null;
    target.mLoginBtn = null;
    target.mLoginRegisterGuideIV = null;
  }
}
