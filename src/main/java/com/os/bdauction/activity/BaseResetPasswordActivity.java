/*
 * Drives a shared reset-password screen, with subclasses supplying the title, a password predicate
 * and the request that performs the reset. When a user is logged in, their stored mobile is shown
 * masked and locked, and getPhoneNumber reads the stored value rather than the field. Sending a
 * code validates the phone, fires the request and starts a 60-tick countdown that keeps the send
 * button disabled; a failed send result ends the countdown early. The finish button checks phone,
 * then code, then password, stops at the first failure and only then calls requestResetPassword.
 */
package com.os.bdauction.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.UserInfo;
import com.os.bdauction.utils.LogError;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.widget.TitleView;
import com.simpleguava.base.Predicate;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseResetPasswordActivity extends BaseActivity {

  @Bind(R.id.at_pw_relate_title)
  TitleView mTitle;
  @Bind(R.id.at_pw_relate_phone_number_et)
  EditText mPhoneNumberEt;
  @Bind(R.id.at_pw_relate_password_et)
  EditText mPassWdEt;
  @Bind(R.id.at_pw_relate_verify_code_et)
  EditText mVerifyCodeEt;


  @Bind(R.id.at_pw_relate_password_visibility_img)
  CheckBox mVisibilityCk;
  @Bind(R.id.at_pw_relate_send_verify_code_btn)
  Button mSendVerifyCodeBtn;

  /**
   * Also sets the label countdown, which runs from 59 down to 0.
   */
  public static final int COUNT_DOWN_INTERVAL = 60; // 秒
  /**
   * Kept so the countdown can be stopped from the send-code failure callback and from onDestroy;
   * null until the first countdown starts.
   */
  private Subscription countdownSubscription;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_password_relative);
    ButterKnife.bind(this);
    mTitle.setTitle(getMTitle());
    mVisibilityCk.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        mPassWdEt.setTransformationMethod(null);
        mPassWdEt.setSelection(mPassWdEt.getText().length());
      } else {
        mPassWdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPassWdEt.setSelection(mPassWdEt.getText().length());
      }
    });
    // The password starts out visible as plain text.
    mVisibilityCk.setChecked(true);
    UserInfo userInfo = UserInfoBo.getUserInfo();
    if (userInfo != null) {
      String mobile = userInfo.getMobile();
      int length = mobile.length();
      // Keeps the first three and last three characters, e.g. 13812345678 becomes 138*****678;
      // substring throws if the stored mobile is shorter than three characters.
      mobile = String.format(Locale.CHINA, "%1$s*****%2$s", mobile.substring(0, 3), mobile.substring(length - 3, length));
      mPhoneNumberEt.setText(mobile);
      // Locked because getPhoneNumber ignores this field while a user is present, so the masked
      // text is never what gets sent.
      mPhoneNumberEt.setEnabled(false);
    }

  }

  @OnClick(R.id.as_pw_reset_btn)
  public final void onFinishBtnClick(View v) {
    if (validatePhoneNumbersFail()) {
      return;
    } else if (validateVerificationCodeFail()) {
      return;
    } else if (validatePasswordFail()) {
      return;
    }
    Request request = requestResetPassword(getPhoneNumber(), getVerificationCode(), getPassWord());
    beforeOnDestroy(() -> request.cancel());
  }

  // 校验密码
  private boolean validatePasswordFail() {
    String password = getPassWord();
    if (TextUtils.isEmpty(password)) {
      Toasts.show(this, "请填写密码");
      mPassWdEt.requestFocus();
      return true;
    } else if (password.length() > 12) {
      Toasts.show(this, "密码不能超过12位");
      return true;
    } else if (!getPasswordValidator().apply(password)) {
      mPassWdEt.requestFocus();
      return true;
    }
    return false;
  }

  private boolean validatePhoneNumbersFail() {
    String phoneNumbers = getPhoneNumber();
    if (TextUtils.isEmpty(phoneNumbers)) {
      mPhoneNumberEt.requestFocus();
      Toasts.show(getContext(), "请填写手机号码");
      return true;
    } else if (phoneNumbers.length() != 11) {
      Toasts.show(getContext(), "您输入的手机号码有误");
      mPhoneNumberEt.requestFocus();
      return true;
    }
    return false;
  }

  private boolean validateVerificationCodeFail() {
    String vCode = getVerificationCode();
    // Empty is the only failure; no format or length check is made here.
    if (vCode.isEmpty()) {
      Toasts.show(this, "请填写验证码");
      mVerifyCodeEt.requestFocus();
      return true;
    }
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    resetCountdownState();
  }

  /**
   * Unsubscribing fires the doOnUnsubscribe set in countdown, which restores the send button;
   * nothing happens if no countdown has started.
   */
  private void resetCountdownState() {
    if (countdownSubscription != null) {
      countdownSubscription.unsubscribe();
    }
  }

  @OnClick(R.id.at_pw_relate_send_verify_code_btn)
  public void onSendVerifyCodeBtnClick(View view) {
    if (validatePhoneNumbersFail()) {
      return;
    }
    // The countdown starts at once, before the send result arrives; a failing result stops it
    // through resetCountdownState.
    sendVerifyCode();
    countdown();
  }

  private void sendVerifyCode() {
    String phoneNumber = getPhoneNumber();
    Request request = UserInfoBo.sendVerificationCodeForResetPassword(phoneNumber, (code) -> {
      // Success leaves the countdown running; any other code shows a message and ends the
      // countdown so the button can be pressed again straight away.
      if (code != ResultCode.Success) {
        if (code == ResultCode.UserNotExist) {
          Toasts.show(getContext(), "该手机号不存在");
        } else {
          Toasts.show(getContext(), code.reason);
        }
        resetCountdownState();
      }
    });
    beforeOnDestroy(() -> request.cancel());
  }

  private void countdown() {
    mSendVerifyCodeBtn.setEnabled(false);
    // interval emits 0, 1, 2 and so on once per second; take stops after 60 and map turns them
    // into 59 down to 0, so tick 0 shows 59. The button is restored both on completion and on
    // unsubscribe, so stopping early also re-enables it.
    countdownSubscription = Observable.interval(1, TimeUnit.SECONDS)
      .take(COUNT_DOWN_INTERVAL)
      .map(c -> (COUNT_DOWN_INTERVAL - c - 1))
      .observeOn(AndroidSchedulers.mainThread())
      .doOnUnsubscribe(() -> resetSendVerifyCodeBtnState())
      .subscribe(l -> showRemindTime(l), new LogError(), () -> resetSendVerifyCodeBtnState());
  }

  final void showRemindTime(Long time) {
    // %2d pads one-digit values with a leading space, keeping the label width steady.
    String str = String.format("%2d秒 重发", time);
    mSendVerifyCodeBtn.setText(str);
  }

  final void resetSendVerifyCodeBtnState() {
    mSendVerifyCodeBtn.setText("发送验证码");
    mSendVerifyCodeBtn.setEnabled(true);
  }

  protected abstract CharSequence getMTitle();

  protected final String getPhoneNumber() {
    UserInfo userInfo = UserInfoBo.getUserInfo();
    // With a user present the full stored mobile is used, since the field holds only the masked
    // form.
    return userInfo != null ? userInfo.getMobile() : mPhoneNumberEt.getText().toString();

  }

  protected final String getPassWord() {
    return mPassWdEt.getText().toString();
  }

  protected final String getVerificationCode() {
    return mVerifyCodeEt.getText().toString();
  }

  /**
   * Applied after the built-in empty and 12-character checks; returning false fails validation.
   */
  @NonNull
  protected abstract Predicate<String> getPasswordValidator();

  /**
   * Called only after all three validations pass; the returned request is cancelled on destroy.
   */
  protected abstract Request requestResetPassword(String phoneNumber, String verificationCode, String newPwd);
}
