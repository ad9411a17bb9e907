/*
 * Handles "userStatus" pushes. When a push names the current user, the stored user info is
 * deleted. If an activity is in the foreground, a frozen-account dialog is shown; it cannot be
 * cancelled or dismissed by an outside touch, and closing it opens the HOME tab. Any such push for
 * the current user is treated as a freeze, whatever its status value.
 */
package com.os.bdauction.socket.pushreceiver;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.os.bdauction.activity.TabActivity;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.NotifyDialog;
import com.os.bdauction.enums.Tab;
import com.os.bdauction.socket.PushMessage;
import com.os.soft.rad.context.AppContext;

public class UserStatusChangeReceiver extends PushReceiver {
    public static final UserStatusChangeReceiver Instance = new UserStatusChangeReceiver();

    private UserStatusChangeReceiver() {
    }

    @Override
    @NonNull
    public String getInterestingMessageType() { return "userStatus"; }

    @Override
    public void onReceive(PushMessage response) {
        UserStatus userStatus = JSON.parseObject(response.json, UserStatus.class);
        if (UserInfoBo.isMySelf(userStatus.userId)) {
            // 用户被冻结
            UserInfoBo.deleteUserInfo();
            // User info is already deleted at this point, so it stays cleared even when no
            // activity is available to show the dialog.
            showFrozenDialog();
        }
    }

    private void showFrozenDialog() {
        Activity activeActivity = AppContext.activeActivity;
        // With no active activity, no dialog appears and no navigation to the HOME tab happens.
        if (activeActivity != null) {
            new NotifyDialog.Builder(activeActivity)
                    .message("你的账户已被冻结")
                    .cancelable(false)
                    .cancelOnTouchOutSide(false)
                    .onDismiss(dialog -> TabActivity.startFotShowTab(activeActivity, Tab.HOME)).show();
        }
    }


    /**
     * Shape of the pushed payload, filled by fastjson.
     */
    private static final class UserStatus {
        public int status;
        public long userId;
    }
}
