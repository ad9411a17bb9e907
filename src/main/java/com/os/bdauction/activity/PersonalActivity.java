/*
 * Shows the signed-in user's nickname, masked phone number and real-name status, and opens the
 * screens that edit them. The profile is reread from UserInfoBo in onResume, so changes made in a
 * launched editing screen appear when the user comes back. The activity listens on the shared bus
 * and closes itself when a re-login event arrives.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UserInfo;
import com.os.bdauction.utils.BusProvider;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class PersonalActivity extends BaseActivity {

    public static void start(Context context) {
        final Intent starter = new Intent(context, PersonalActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.personal_modify_nick_name)
    public void onModifyNickNameClick(View view) {
        ModifyNickNameActivity.start(view.getContext());
    }

    @OnClick(R.id.personal_modify_login_password)
    public void onModifyLoginPasswordClick(View view) {
        ResetLoginPasswordActivity.start(view.getContext());
    }

    @OnClick(R.id.personal_modify_pay_password)
    public void onModifyPayPasswordClick(View view) {
        ResetPayPasswordActivity.start(view.getContext());
    }

    @OnClick(R.id.personal_real_name_authentication_container)
    public void onRealNameAuthClick(View view) {
        RealNameAuthenticationActivity.start(view.getContext());
    }

    @OnClick(R.id.personal_modify_delivery_address)
    public void onModifyDeliveryAddressClick(View view) {
        startActivity(new Intent(this, DeliveryAddressActivity.class));
    }

    @Bind(R.id.personal_nick_name)
    TextView mNickName;

    @Bind(R.id.personal_phone_number)
    TextView mPhoneNumber;

    @Bind(R.id.personal_real_name_authentication_indicator)
    TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        final Bus bus = BusProvider.getDefault();
        bus.register(this);
        // Unregistering before destroy stops the bus from delivering events to a finished
        // activity.
        beforeOnDestroy(() -> bus.unregister(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up edits made in the child screens.
        showUserInfo(UserInfoBo.getUserInfo());
    }

    private void showUserInfo(@Nullable UserInfo userInfo) {
        // With no user info the views keep whatever text they already show.
        if (userInfo == null) return;

        mNickName.setText(userInfo.getNikcy());
        mPhoneNumber.setText(getPhoneNumber(userInfo));

        final boolean identified = userInfo.isIdentified();
        // The indicator shows the authenticated state, or else a prompt to authenticate now.
        mIndicator.setText(identified ? "已认证" : "立即认证");
    }

    private CharSequence getPhoneNumber(UserInfo userInfo) {
        CharSequence phoneNumber;
        String mobile = userInfo.getMobile();
        // Numbers shorter than eleven characters are shown whole after their label. Longer ones
        // keep only the first three and last three characters around five asterisks, whatever the
        // length. For example, 12345678901 becomes 手机号： 123*****901.
        if (mobile.length() < 11) {
            phoneNumber = "手机号码：" + userInfo.getMobile();
        } else {
            int length = mobile.length();
            phoneNumber = String.format("手机号： %1$s*****%2$s", mobile.substring(0, 3), mobile.substring(length - 3, length));
        }
        return phoneNumber;
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
