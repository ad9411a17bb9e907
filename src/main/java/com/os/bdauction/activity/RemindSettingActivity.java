/*
 * Lets the user turn reminder notifications on or off and shows a short description of the current
 * choice. onCreate reads the stored setting from RemindManager and shows it on the switch and the
 * text view. Each later toggle is written back through RemindManager.setAcceptRemind and refreshes
 * the text. The screen also subscribes to the shared Otto bus and closes itself when a
 * TipsReLoginEvent is posted.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.receiver.RemindManager;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.widget.switchbutton.SwitchButton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class RemindSettingActivity extends BaseActivity {

    @Bind(R.id.at_remind_setting_indicator_tv)
    TextView mIndicatorTv;
    @Bind(R.id.at_remind_setting_witch_btn)
    SwitchButton mAcceptRemindSwitch;

    public static void start(Context context) {
        Intent starter = new Intent(context, RemindSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaind_setting);
        ButterKnife.bind(this);

        Bus bus = BusProvider.getDefault();
        bus.register(this);
        // Unregistering in the pre-destroy hook stops the bus from holding and calling into a
        // destroyed activity.
        beforeOnDestroy(() -> bus.unregister(RemindSettingActivity.this));

        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not write the setting back.
        mAcceptRemindSwitch.setChecked(RemindManager.acceptRemind());
        mIndicatorTv.setText(getRemindIntro(mAcceptRemindSwitch.isChecked()));
        mAcceptRemindSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            RemindManager.setAcceptRemind(isChecked);
            mIndicatorTv.setText(getRemindIntro(isChecked));
        });
    }

    /**
     * Returns one of two fixed texts, picked by the switch state, for both the initial display and
     * each toggle.
     */
    private CharSequence getRemindIntro(boolean isChecked) {
        return isChecked ? "开拍提醒及结束前30分钟提醒" : "无法获取任何提醒通知";
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }

}
