/*
 * Wires a RegisterActivity to its inflated views. bind looks up each required view by resource id
 * in source through the Finder, casts it to the field's declared type and stores it on the target.
 * It also attaches debouncing click listeners that forward to the activity's two click handlers.
 * unbind clears the same eight fields so the activity no longer holds its views. The description
 * string passed with each lookup names the field or method, and the Finder uses it in its error
 * when a view is missing or has the wrong type.
 */
package com.os.bdauction.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.os.bdauction.R;
import com.os.bdauction.widget.TitleView;

// Generated code from Butter Knife. Do not modify!
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in declaration order, and a missing id throws at that point, so fields after a
   * failing lookup stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.at_register_title, "field 'mTitleView'");
    target.mTitleView = (TitleView) finder.castView(view, R.id.at_register_title, "field 'mTitleView'");
    view = (View) finder.findRequiredView(source, R.id.at_register_phone_et, "field 'mPhoneEt'");
    target.mPhoneEt = (EditText) finder.castView(view, R.id.at_register_phone_et, "field 'mPhoneEt'");
    view = (View) finder.findRequiredView(source, R.id.at_register_verification_code_et, "field 'mVerificationCodeEt'");
    target.mVerificationCodeEt = (EditText) finder.castView(view, R.id.at_register_verification_code_et, "field 'mVerificationCodeEt'");
    view = (View) finder.findRequiredView(source, R.id.at_register_password_et, "field 'mPasswordEt'");
    target.mPasswordEt = (EditText) finder.castView(view, R.id.at_register_password_et, "field 'mPasswordEt'");
    view = (View) finder.findRequiredView(source, R.id.at_register_passWd_visibility_ck, "field 'mPassWdVisibilityCk'");
    target.mPassWdVisibilityCk = (CheckBox) finder.castView(view, R.id.at_register_passWd_visibility_ck, "field 'mPassWdVisibilityCk'");
    view = (View) finder.findRequiredView(source, R.id.at_register_legal_confirm_tv, "field 'mLegalConfirmTv'");
    target.mLegalConfirmTv = (TextView) finder.castView(view, R.id.at_register_legal_confirm_tv, "field 'mLegalConfirmTv'");
    // One view serves as both the field and the click source, so its description names both the
    // field and the handler method.
    view = (View) finder.findRequiredView(source, R.id.at_register_agree_btn, "field 'mAgreeBtn' and method 'onAgreeBtnClick'");
    target.mAgreeBtn = (Button) finder.castView(view, R.id.at_register_agree_btn, "field 'mAgreeBtn'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on Agree
    // does not normally start two registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAgreeBtnClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.at_register_send_verify_code_btn, "field 'mSendVerifyCodeBtn' and method 'onSendVerifyCodeBtnClick'");
    target.mSendVerifyCodeBtn = (Button) finder.castView(view, R.id.at_register_send_verify_code_btn, "field 'mSendVerifyCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendVerifyCodeBtnClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views and still capture
   * target.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mPhoneEt = null;
    target.mVerificationCodeEt = null;
    target.mPasswordEt = null;
    target.mPassWdVisibilityCk = null;
    target.mLegalConfirmTv = null;
    target.mAgreeBtn = null;
    target.mSendVerifyCodeBtn = null;
  }
}
