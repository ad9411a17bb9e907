/*
 * Screen for changing the login password, built on BaseResetPasswordActivity, which calls the
 * overridden hooks for the title, the password rule and the network request. A password that fails
 * the rule is rejected with a toast. The request shows a progress dialog; on success it saves the
 * returned user info, reports RESULT_OK and closes, and on failure it shows the server reason.
 * Like its sibling screens, it finishes when a TipsReLoginEvent arrives on the shared bus.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Toasts;
import com.simpleguava.base.Predicate;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class ResetLoginPasswordActivity extends BaseResetPasswordActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, ResetLoginPasswordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected CharSequence getMTitle() {
        return "修改登录密码";
    }

    @NonNull
    @Override
    protected Predicate<String> getPasswordValidator() {
        // Checks run in order, so length is reported first: "abc12" fails on length, "abc12!"
        // passes length but fails the letters-and-digits pattern, and "abc123" passes; an empty
        // string fails the length check.
        return value -> {
            if (value.length() < 6) {
                Toasts.show(ResetLoginPasswordActivity.this, "密码不能小于6位");
                return false;
            } else if (!value.matches("^[a-zA-Z0-9]*$")) {
                Toasts.show(ResetLoginPasswordActivity.this, "密码只能使用字母、数字");
                return false;
            } else {
                return true;
            }
        };
    }

    @Override
    protected Request requestResetPassword(String phoneNumber, String verificationCode, String passWord) {
        CycleProgressDialog protectedDialog = new CycleProgressDialog.Builder(ResetLoginPasswordActivity.this)
                .message("正在保存...").show();
        return UserInfoBo.resetLoginPassword(
                getPhoneNumber(),
                getVerificationCode(),
                getPassWord(),
                userInfo -> {
                    // Each callback cancels the dialog first, so it is dismissed whether the
                    // request succeeds or fails.
                    protectedDialog.cancel();
                    UserInfoBo.save(userInfo);
                    Toasts.show(getContext(), "密码修改成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                },
                resultCode -> {
                    protectedDialog.cancel();
                    Toasts.show(getContext(), resultCode.reason);
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        beforeOnDestroy(() -> bus.unregister(ResetLoginPasswordActivity.this));
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }

}
