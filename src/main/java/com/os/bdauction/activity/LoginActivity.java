/*
 * Login screen that checks the phone number and password, sends the login request and, on success,
 * returns RESULT_OK and opens the optional next screen from EXTRA_NEXT. Forgot-password and
 * register are started for a result with the same request code, and a RESULT_OK from either is
 * treated like a successful login. On first display in a not-logged-in state, a register guide
 * image is shown once and hidden when tapped.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.utils.Once;
import com.os.bdauction.utils.Toasts;
import com.os.soft.rad.utils.SharedPreferencesUtils;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Key under which Once records that the register guide has been shown.
     */
    private static final String GUIDE_REGISTER = "guide_register";
    /** The screen to open once logged in (ActivityChanger.needLogin); may be absent. */
    public static final String EXTRA_NEXT = "extra_next";
    /**
     * Shared by the forgot-password and register screens, so onActivityResult cannot tell which
     * one returned.
     */
    private static final int REQUEST_CODE = 1;

    @Bind(R.id.at_login_phone_number_et)
    EditText mPhoneNumberEt;
    @Bind(R.id.at_login_pw_et)
    EditText mPassWdEt;
    @Bind(R.id.at_login_btn)
    Button mLoginBtn;

    @Bind(R.id.at_login_register_guide)
    ImageView mLoginRegisterGuideIV;

    public static void startForLogin(@NonNull Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves the login screen open.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            startNext();
            this.finish();
        }
    }

    private void startNext() {
        // The next screen travels as a parcelable Intent; when none was given, the login screen
        // just closes.
        Intent next = getIntent().getParcelableExtra(EXTRA_NEXT);
        if (next != null) {
            startActivity(next);
        }
    }

    @OnClick(R.id.at_login_forget_pw_tv)
    public void onForgetPassWd(View view) {
        FindBackPassWordActivity.start(LoginActivity.this, REQUEST_CODE);
    }

    @OnClick(R.id.at_login_register_btn)
    public void onRegisterClick(View view) {
        RegisterActivity.start(this, REQUEST_CODE);
    }

    @OnClick(R.id.at_login_btn)
    public void onLoginClick(View view) {
        String phoneNumber = mPhoneNumberEt.getText().toString();
        String passWd = mPassWdEt.getText().toString();
        // validateUserInput returns true when the input is invalid, so login runs only on false.
        if (!validateUserInput(phoneNumber, passWd)) {
            login(view, phoneNumber, passWd);
        }
    }

    @OnClick(R.id.at_login_register_guide)
    public void onLoginPageRegisterGuideClick(View view) {
        mLoginRegisterGuideIV.setVisibility(View.GONE);
    }

    private boolean validateUserInput(String phoneNumber, String passWd) {
        if (phoneNumber.isEmpty()) {
            Toasts.show(LoginActivity.this, "请输入手机号码");
            mPhoneNumberEt.requestFocus();
            return true;
        }
        // Only the length is checked: "1380013800" (10 digits) is rejected, and any 11 characters
        // pass.
        if (phoneNumber.length() != 11) {
            Toasts.show(LoginActivity.this, "您输入的手机号码有误");
            mPhoneNumberEt.requestFocus();
            return true;
        }
        if (passWd.isEmpty()) {
            Toasts.show(LoginActivity.this, "请输入密码");
            mPassWdEt.requestFocus();
            return true;
        }
        return false;
    }

    private void login(View view, String phoneNumber, String passWd) {
        // The button stays disabled until a callback re-enables it, which blocks a second request
        // while one is in flight.
        mLoginBtn.setEnabled(false);
        final CycleProgressDialog dialog = new CycleProgressDialog.Builder(LoginActivity.this)
                .message("正在登录...").show();
        Request request = UserInfoBo.login(phoneNumber, passWd, info -> {
            dialog.cancel();
            mLoginBtn.setEnabled(true);
            Toasts.show(view.getContext(), "登录成功");
            setResult(RESULT_OK);
            startNext();
            LoginActivity.this.finish();
        }, resultCode -> {
            dialog.cancel();
            mLoginBtn.setEnabled(true);
            Toasts.show(view.getContext(), resultCode.reason);
        });
        // Cancelling the request on destroy keeps its callbacks from touching a finished activity.
        beforeOnDestroy(request::cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // 是否已显示过注册引导
        boolean hasExecuted = Once.hasExecuted(GUIDE_REGISTER, Once.LifeCycle.Forever);
        // 是否处于未登录状态
        boolean has_not_login = SharedPreferencesUtils.getPreference("has_not_login", false);
        Log.d("dev", "dev login page: " + has_not_login);
        // The guide is shown only when the not-logged-in flag is set and it has never been shown;
        // executeOnce with LifeCycle.Forever records it so later launches skip it.
        if (has_not_login && !hasExecuted) {
            Once.executeOnce(GUIDE_REGISTER, () -> mLoginRegisterGuideIV.setVisibility(View.VISIBLE), Once.LifeCycle.Forever);
        }
    }
}
