/*
 * Screen for changing the payment password, reusing the BaseResetPasswordActivity flow with a
 * six-digit numeric rule. onCreate restricts the inherited password field to number input of at
 * most six characters and changes its font, and the validator then requires exactly six digits. On
 * a successful reset it marks the cached user info as having a pay password, reports RESULT_OK and
 * finishes. On failure it dismisses the progress dialog and shows the server reason. It also
 * closes on a TipsReLoginEvent from the shared bus.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;

import com.android.volley.Request;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UserInfo;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.Toasts;
import com.simpleguava.base.Predicate;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class ResetPayPasswordActivity extends BaseResetPasswordActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, ResetPayPasswordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        beforeOnDestroy(()-> bus.unregister(ResetPayPasswordActivity.this));

        // The input type and length filter cap typed input at six characters, but fewer can still
        // be entered, so the validator checks the exact length.
        mPassWdEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPassWdEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        FontManager.changeFont(mPassWdEt);
    }

    @NonNull
    @Override
    protected Predicate<String> getPasswordValidator() {
        return (String value) -> {
            // The anchors make the whole value match: "12345" and "1234567" fail, "123456" passes.
            if (!value.matches("^[0-9]{6}$")) {
                Toasts.show(ResetPayPasswordActivity.this, "支付密码只能使用6位数字");
                return false;
            } else {
                return true;
            }
        };
    }

    @Override
    protected CharSequence getMTitle() {
        return "修改支付密码";
    }

    @Override
    protected Request requestResetPassword(String phoneNumber, String verificationCode, String passWord) {
        CycleProgressDialog protectedDialog = new CycleProgressDialog.Builder(getContext())
                .message("正在保存...").show();
        return UserInfoBo.resetPayPassword(
                phoneNumber,
                verificationCode,
                passWord,
                () -> {
                    protectedDialog.cancel();
                    Toasts.show(ResetPayPasswordActivity.this, "密码修改成功");
                    // This success callback receives no user info, so the local copy is updated
                    // here rather than replaced from the response.
                    updateUserInfo();
                    setResult(Activity.RESULT_OK);
                    finish();
                },
                resultCode -> {
                    protectedDialog.cancel();
                    Toasts.show(getContext(), resultCode.reason);
                }
        );
    }

    // Stores a placeholder value so the local user info shows a pay password as set.
    private void updateUserInfo() {
        UserInfo userInfo = UserInfoBo.getUserInfo();
        // With no cached user info, nothing is written.
        if (userInfo != null) {
            userInfo.setPaypwd("没有人会使用这么奇葩的密码");
            UserInfoBo.save(userInfo);
        }
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }

}
