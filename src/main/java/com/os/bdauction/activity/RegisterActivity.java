/*
 * Registration screen where the user enters an 11-character phone number and requests a
 * verification code, then types the code and a 6–12 character letters-and-digits password and
 * submits. Sending a code starts a 60-second Rx countdown on the send button. The countdown blocks
 * resends until it completes, or until a failed request stops it early. The code request, the
 * countdown and the registration request are all handed to beforeOnDestroy so they are cancelled
 * with the activity. On success the activity sets RESULT_OK for its caller, and both back paths
 * and success call isGotoTab.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.UserInfo;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.StatEvents;
import com.os.bdauction.utils.StaticPages;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.widget.TitleView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

     @Bind(R.id.at_register_title)
     TitleView mTitleView;
     /**
      * Looked up inside mTitleView in onCreate, not bound by the view binder.
      */
     private ImageButton mBackBtn;

     @Bind(R.id.at_register_phone_et)
     EditText mPhoneEt;
     @Bind(R.id.at_register_verification_code_et)
     EditText mVerificationCodeEt;
     @Bind(R.id.at_register_password_et)
     EditText mPasswordEt;
     @Bind(R.id.at_register_passWd_visibility_ck)
     CheckBox mPassWdVisibilityCk;
     @Bind(R.id.at_register_legal_confirm_tv)
     TextView mLegalConfirmTv;
     @Bind(R.id.at_register_agree_btn)
     Button mAgreeBtn;
     @Bind(R.id.at_register_send_verify_code_btn)
     Button mSendVerifyCodeBtn;
     /**
      * Reassigned from getIntent() each time isGotoTab runs, and read only there.
      */
     Intent mIntroIntent;

     /**
      * False from the moment a code request starts until the countdown completes or the request
      * reports a failure.
      */
     private boolean readyForSendVerifyCode = true;

     /**
      * The caller gets RESULT_OK for this requestCode only after a successful registration; the
      * back paths leave the result unset.
      */
     public static void start (Activity context, int requestCode) {
          Intent starter = new Intent(context, RegisterActivity.class);
          context.startActivityForResult(starter, requestCode);
     }

     /**
      * Kept so the failure callback of the code request can stop the countdown early.
      */
     private Subscription mSubscription;

     @OnClick(R.id.at_register_send_verify_code_btn)
     public void onSendVerifyCodeBtnClick (View view) {
          // The button is disabled only at the first tick, one second after the click, so this
          // flag is what blocks a second request during that first second.
          if (readyForSendVerifyCode) {
               String phoneNumber = getPhoneNumber();

               if (phoneNumber.isEmpty()) {
                    mPhoneEt.requestFocus();
                    Toasts.show(getContext(), "请填写手机号码");
                    return;
               } else if (phoneNumber.length() != 11) {
                    Toasts.show(getContext(), "您输入的手机号码有误");
                    mPhoneEt.requestFocus();
                    return;
               }

               Request request = UserInfoBo.sendVerificationCodeForRegister(
                    phoneNumber, (ResultCode code) -> {
                         // Success leaves the countdown running. Any other code stops it
                         // at once and restores the button, because an unsubscribed countdown
                         // never reaches onCompleted.
                         if (code == ResultCode.Success) {
                              return;
                         }
                         Toasts.show(getContext(), code.reason);
                         if (mSubscription != null) {
                              mSubscription.unsubscribe();
                         }
                         mSendVerifyCodeBtn.setEnabled(true);
                         mSendVerifyCodeBtn.setText("发送验证码");
                         RegisterActivity.this.readyForSendVerifyCode = true;
                    });
               // A response that has not arrived by the time the activity is destroyed is
               // cancelled rather than delivered.
               beforeOnDestroy(request::cancel);

               // Cleared before the countdown starts, so further clicks are ignored while this
               // request is pending.
               readyForSendVerifyCode = false;
               // interval emits once per second on a background scheduler, and take(60) completes
               // the stream after 60 ticks. observeOn moves every callback to the main thread so
               // it can touch the button.
               mSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .take(60)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                         // The subscriber keeps its own counter instead of using the emitted
                         // value. Ticks 1 to 60 lower it from 60 to 0, so the label shows 59 down
                         // to 0 before onCompleted restores it.
                         private int count = 60;

                         @Override
                         public void onCompleted () {
                              mSendVerifyCodeBtn.setEnabled(true);
                              mSendVerifyCodeBtn.setText("发送验证码");
                              RegisterActivity.this.readyForSendVerifyCode = true;
                         }

                         @Override
                         public void onError (Throwable e) {
                         }

                         @Override
                         public void onNext (Long aLong) {
                              mSendVerifyCodeBtn.setEnabled(false);
                              count--;
                              // %2d pads single digits to two characters, so 9 shows as " 9秒 重发".
                              mSendVerifyCodeBtn.setText(String.format("%2d秒 重发", count));
                         }
                    });
               // Registered on each send, so the countdown cannot update the button after the
               // activity is destroyed.
               beforeOnDestroy(mSubscription::unsubscribe);
          }
     }

     private String getPhoneNumber () {
          return mPhoneEt.getText().toString();
     }

     private String getPassWord () {
          return mPasswordEt.getText().toString();
     }

     private String getVerificationCode () {
          return mVerificationCodeEt.getText().toString();
     }

     /**
      * Checks run in order and stop at the first failure with a toast. Only the phone-length
      * failure moves focus back to the phone field.
      */
     @OnClick(R.id.at_register_agree_btn)
     public void onAgreeBtnClick (View view) {
          if (getPhoneNumber().isEmpty()) {
               Toasts.show(this, "请填写手机号码");
               return;
          } else if (getPhoneNumber().length() != 11) {
               Toasts.show(getContext(), "您输入的手机号码有误");
               mPhoneEt.requestFocus();
               return;
          }
          if (getVerificationCode().isEmpty()) {
               Toasts.show(this, "请填写验证码");
               return;
          }
          if (getPassWord().isEmpty()) {
               Toasts.show(this, "请填写密码");
               return;
          }
          if (getPassWord().length() < 6) {
               Toasts.show(this, "密码不能小于6位");
               return;
          }
          if (getPassWord().length() > 12) {
               Toasts.show(this, "密码不能超过12位");
               return;
          }
          // Allows ASCII letters and digits only. "abc123" passes, while "abc 12" or any Chinese
          // character fails.
          if (!getPassWord().matches("^[a-zA-Z0-9]*$")) {
               Toasts.show(this, "密码只能使用字母、数字");
               return;
          }

          // The button stays disabled until one of the two callbacks fires, so the form cannot be
          // resubmitted while the dialog shows.
          mAgreeBtn.setEnabled(false);
          CycleProgressDialog dialog = new CycleProgressDialog.Builder(getContext())
               .message("正在保存...")
               .show();
          // Captured for the success callback's toast and statistics event.
          final Context context = view.getContext();

          Request request = UserInfoBo.register(getPhoneNumber(), getVerificationCode(), getPassWord(),
               (UserInfo userInfo) -> {
                    dialog.cancel();
                    mAgreeBtn.setEnabled(true);
                    Toasts.show(context, "注册成功");
                    StatEvents.onUserRegisterSuccess(context);
                    // Set before isGotoTab, so the caller still receives RESULT_OK even when
                    // isGotoTab also opens TabActivity.
                    setResult(RESULT_OK);
                    isGotoTab();
                    finish();
               }, (ResultCode code) -> {
                    dialog.cancel();
                    mAgreeBtn.setEnabled(true);
                    Toasts.show(this, code.reason);
               });
          beforeOnDestroy(request::cancel);
     }

     @Override
     protected void onCreate (Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_register);
          ButterKnife.bind(this);
          mBackBtn = (ImageButton) mTitleView.findViewById(R.id.title_back_btn);
          mBackBtn.setOnClickListener(v -> {
               isGotoTab();
               finish();
          });
          setListeners();

          // If the layout leaves the box unchecked, this change fires the listener registered just
          // above and shows the password as plain text. That effect depends on setListeners
          // running first.
          mPassWdVisibilityCk.setChecked(true);

          Font legal = new Font("《相关协议与通知》");
          Spannable legalSpannable = legal.clickableWithUnderline(
               v -> WebContentActivity.startWithUrl(v.getContext(), StaticPages.readme()),
               Resources.color(R.color.highlight));
          // Without LinkMovementMethod the clickable span would not respond to taps.
          mLegalConfirmTv.setMovementMethod(LinkMovementMethod.getInstance());
          mLegalConfirmTv.setText(new SpannableStringBuilder("了解并同意必得拍的").append(legalSpannable));
     }

     @Override
     public void onBackPressed () {
          // The default back handling finishes the activity first; isGotoTab may then still start
          // TabActivity.
          super.onBackPressed();
          isGotoTab();
     }

     /**
      * 设置监听
      */
     private void setListeners () {
          mPassWdVisibilityCk.setOnCheckedChangeListener(((CompoundButton buttonView, boolean isChecked) -> {
               if (isChecked) {
                    // A null transformation shows the text as typed. Changing the transformation
                    // resets the cursor, so the selection is moved back to the end of the text.
                    mPasswordEt.setTransformationMethod(null);
                    mPasswordEt.setSelection(mPasswordEt.getText().length());
               } else {
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordEt.setSelection(mPasswordEt.getText().length());
               }
          }));
     }

     /**
      * Any non-empty introFlags string triggers the jump, and its content is never inspected.
      * TabActivity is started with FLAG_ACTIVITY_NEW_TASK, and this activity finishes.
      */
     private void isGotoTab () {
          mIntroIntent = getIntent();
          String flagsStr = mIntroIntent.getStringExtra("introFlags");
          if (!TextUtils.isEmpty(flagsStr)) {
               Intent intent = new Intent(getContext(), TabActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(intent);
               finish();
          }
     }

}
