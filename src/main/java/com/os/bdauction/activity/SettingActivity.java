/*
 * Settings screen whose rows open web pages, open the reminder settings screen, ask for logout
 * confirmation or clear the image cache. On creation it binds views and registers on the shared
 * event bus, paired with an unregister hook. It also shows the current image cache size in
 * megabytes and a fixed version label. A TipsReLoginEvent posted on the bus closes the screen.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.ConfirmDialog;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.CustomGlideModule;
import com.os.bdauction.utils.StaticPages;
import com.os.bdauction.utils.Toasts;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Locale;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.at_setting_clear_cache_count_tv)
    TextView mClearCacheCountTv;
    @Bind(R.id.at_setting_version_name)
    TextView mVersionName;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.at_setting_contact_us_tv)
    public void onContactUsClick(View view) {
        WebContentActivity.startWithUrl(view.getContext(), StaticPages.contact());
    }

    @OnClick(R.id.at_setting_about_us_tv)
    public void onAboutUsClick(View view) {
        WebContentActivity.startWithUrl(view.getContext(), StaticPages.aboutUs());
    }

    @OnClick(R.id.at_setting_remind_set_tv)
    public void onRemindClick(View view) {
        RemindSettingActivity.start(view.getContext());
    }

    @OnClick(R.id.at_setting_log_out_btn)
    public void onLogOutClick(View view) {
        // User info is deleted and the screen finished only on the positive button; dismissing the
        // dialog leaves the stored user untouched.
        new ConfirmDialog.Builder(this)
                .message("确定退出?")
                .onPositiveClick((dialog, which) -> {
                    UserInfoBo.deleteUserInfo();
                    finish();
                })
                .show();
    }

    @OnClick(R.id.at_setting_clear_cache_tv)
    public void onClearCacheClick(View view) {
        CustomGlideModule.clearImageCache(this);
        Toasts.show(this,"缓存清理成功");
        // The label is set straight to zero rather than measured again after the clear.
        mClearCacheCountTv.setText("0.00MB");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        Bus bus = BusProvider.getDefault();
        bus.register(this);
        // The unregister runs through beforeOnDestroy, so each registration made here has a
        // matching removal and the bus stops calling this activity once it goes away.
        beforeOnDestroy(() -> bus.unregister(this));
        // The byte count is divided by 1024 twice to get megabytes; for example 3,670,016 bytes
        // gives 3.5, which the next line shows as "3.50MB".
        double cacheSize = CustomGlideModule.getImageCacheSize(SettingActivity.this) / 1024.0 / 1024.0;
        // A fixed locale keeps the decimal separator a dot whatever the device language is.
        mClearCacheCountTv.setText(String.format(Locale.CHINA, "%.2fMB", cacheSize));
        mVersionName.setText("v2.1.3");
    }


    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
