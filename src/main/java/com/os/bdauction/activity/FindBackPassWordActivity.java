/*
 * Screen for resetting a forgotten login password, started for a result so the caller learns when
 * the reset succeeded. It registers on the shared event bus in onCreate and unregisters before
 * destroy, so a re-login event can close it. The base class supplies the entered values and the
 * password check, and calls requestResetPassword to send the reset. On success the returned user
 * info is saved, RESULT_OK is set and the screen finishes; on failure a dialog is dismissed and
 * the server's reason is shown.
 */
package com.os.bdauction.activity;

import android.app.Activity;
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

/**
 * 找回密码
 */
public class FindBackPassWordActivity extends BaseResetPasswordActivity {

    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, FindBackPassWordActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus bus = BusProvider.getDefault();
        // Registration must be paired with the unregister below, or the bus keeps a reference to
        // this activity after it is destroyed.
        bus.register(this);
        beforeOnDestroy(() -> bus.unregister(this));
    }

    @Override
    protected CharSequence getMTitle() {
        return "找回密码";
    }

    @Override
    protected Request requestResetPassword(String phoneNumber, String verificationCode, String passWord) {
        final CycleProgressDialog dialog = new CycleProgressDialog.Builder(FindBackPassWordActivity.this)
                .message("正在保存...").show();
        // The arguments are not read; the values come from the base class getters, and the
        // progress dialog is cancelled in both callbacks so it never outlives the request.
        return UserInfoBo.resetLoginPassword(getPhoneNumber(), getVerificationCode(), getPassWord(), userInfo -> {
            dialog.cancel();
            UserInfoBo.save(userInfo);
            Toasts.show(getContext(), "密码修改成功");
            // RESULT_OK tells the caller (for example LoginActivity) that the user is now logged
            // in.
            setResult(RESULT_OK);
            finish();
        }, resultCode -> {
            dialog.cancel();
            Toasts.show(getContext(), resultCode.reason);
        });
    }

    @Override
    @NonNull
    protected Predicate<String> getPasswordValidator() {
        // Accepts only 6 to 12 ASCII letters or digits, with both ends included: "abc12" fails on
        // length 5, "abc_123" fails the pattern, "abc123" passes; each rejection shows its own
        // toast.
        return password -> {
            if (password.length() < 6) {
                Toasts.show(FindBackPassWordActivity.this, "密码不能小于6位");
                return false;
            } else if (password.length() > 12) {
                Toasts.show(FindBackPassWordActivity.this, "密码不能大于12位");
                return false;
            } else if (!password.matches("^[a-zA-Z0-9]*$")) {
                Toasts.show(FindBackPassWordActivity.this, "密码只能使用字母、数字");
                return false;
            } else {
                return true;
            }
        };
    }

    // 收到重新登录事件时关闭当前页面
    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        this.finish();
    }
}
