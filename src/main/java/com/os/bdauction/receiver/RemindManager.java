/*
 * Schedules, cancels and delivers local reminders for auctions. A start or end reminder sets a
 * one-shot alarm 30 minutes before the auction's start or end time. The alarm broadcasts back to
 * this same receiver, keyed by a request code built from the auction's pid and type. When the
 * alarm fires, onReceive checks the accept preference and whether the app is in the foreground,
 * starts an auction-detail request, and posts one notification that opens MyRemindActivity.
 */
package com.os.bdauction.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.os.bdauction.R;
import com.os.bdauction.activity.MyRemindActivity;
import com.os.bdauction.application.BDApplication;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.bo.NotifyBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.RemindType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.bdauction.utils.SysTime;
import com.os.soft.rad.beans.OSResponse;
import com.os.soft.rad.utils.SharedPreferencesUtils;

/**
 * 活动提醒管理
 */
public class RemindManager extends BroadcastReceiver {

    /**
     * Extra keys written when an alarm is scheduled and read back in onReceive.
     */
    private static final String USER_ID = "user_id";

    private static final String REMIND_TYPE = "remind_type";

    private static final String AUCTION_PID = "auction_pid";

    /**
     * Only end-reminder intents carry this action; start intents have no action, so the two can
     * share a request code without colliding.
     */
    private static final String END_REMIND_ACTION = "com.os.bdauction.action.END_REMIND";

    /**
     * Every reminder notification uses this one id, so a newer reminder replaces the one already
     * shown.
     */
    public static final int REMIND_ID = 1000;

    private static final String ACCEPT_REMIND = "accept_remind";

    /**
     * 是否接收提醒
     * @param isReceiveRemind true为接收
     */
    public static void setAcceptRemind(boolean isReceiveRemind) {
        SharedPreferencesUtils.savePreference(ACCEPT_REMIND, isReceiveRemind);
    }

    /**
     * 是否接收提醒
     * @return isReceiveRemind true，为接收或未进行设置。false,不接收
     */
    public static boolean acceptRemind() {
        // Reads true when the preference has never been saved, so reminders are on by default.
        return SharedPreferencesUtils.getPreference(ACCEPT_REMIND, true);
    }

    /**
     * 设置活动提醒
     * @param remindType 提醒类型
     * @param auction    提醒的活动
     */
    public static void addRemind(RemindType remindType, Auction auction) {
        // Every remind type other than FinishRemind schedules a start reminder.
        if (remindType == RemindType.FinishRemind) {
            addEndRemind(auction);
        } else {
            addStartRemind(auction);
        }
    }

    /**
     * 设置活动开始提醒
     * @param auction 提醒的活动
     */
    public static void addStartRemind(Auction auction) {
        Context context = BDApplication.getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = getAlarmIntent().putExtra(USER_ID, UserInfoBo.getUserId())
                                        .putExtra(REMIND_TYPE, RemindType.StartRemind)
                                        .putExtra(AUCTION_PID, auction.getPid());
        // 1800000 ms is 30 minutes; for a start 2 hours away, 7200000 - 1800000 = 5400000 ms, so
        // the alarm fires in 90 minutes, while a start less than 30 minutes away gives a negative
        // value and no alarm.
        long triggerTime = auction.getStartTime() - SysTime.getImpreciseCurrentTime() - 1800000;
        //提醒时间已过则不加入提醒
        if (triggerTime >= 0) {
            // Start and end reminders for the same auction get the same request code.
            // PendingIntent matching ignores extras, but the end reminder's intent has its own action,
            // so the two map to different PendingIntents.
            int requestCode = getRequestCode(auction);
            // The wall-clock delay is added to elapsedRealtime, so changing the device clock after
            // scheduling does not move the alarm, and ELAPSED_REALTIME does not wake a sleeping
            // device.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + triggerTime,
                    PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT));
        }
    }

    /**
     * Works like addStartRemind, but it counts back from the end time and tags the intent with
     * END_REMIND_ACTION.
     */
    public static void addEndRemind(Auction auction) {
        Context context = BDApplication.getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = getAlarmIntent().setAction(END_REMIND_ACTION).putExtra(USER_ID, UserInfoBo.getUserId())
                                        .putExtra(REMIND_TYPE, RemindType.FinishRemind)
                                        .putExtra(AUCTION_PID, auction.getPid());
        // Same 30-minute lead, measured from the auction's end time instead of its start time.
        long triggerTime = auction.getEndTime() - SysTime.getImpreciseCurrentTime() - 1800000;
        //提醒时间已过则不加入提醒
        if (triggerTime >= 0) {
            int requestCode = getRequestCode(auction);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + triggerTime,
                    PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT));
        }
    }

    public static void cancelRemind(Auction auction) {
        Context context = BDApplication.getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The auction must report the same pid and type as when it was scheduled, or the request
        // code differs and nothing is cancelled.
        int requestCode = getRequestCode(auction);
        // Intents without extras are enough to cancel, because matching uses the component, action
        // and request code and ignores extras.
        alarmManager.cancel(PendingIntent.getBroadcast(context, requestCode, getAlarmIntent(),
                PendingIntent.FLAG_ONE_SHOT));
        // Cancels the end reminder as well, so a single call removes both alarms for the auction.
        alarmManager.cancel(PendingIntent.getBroadcast(context, requestCode,
                getAlarmIntent().setAction(END_REMIND_ACTION), PendingIntent.FLAG_ONE_SHOT));
    }

    private static int getRequestCode(Auction auction) {
        // String.hashCode is fixed for a given string, so the same pid and type give the same code
        // across app restarts, which lets cancelRemind find alarms set in an earlier run.
        return ("pid:" + auction.getPid() + "-type:" + auction.getType()).hashCode();
    }

    private static Intent getAlarmIntent() {
        // The explicit component sends the alarm broadcast only to this receiver, whatever action
        // is set later.
        Context context = BDApplication.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), RemindManager.class
                .getName()));
        return intent;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Nothing is shown when reminders are switched off or the app is in the foreground; the
        // one-shot alarm is still used up.
        if (!acceptRemind() || BDApplication.isForeground()) {
            return;
        }
        //该broadcast发出仅需提醒，可能是开始，也可能是结束
        RemindType remindType = (RemindType) intent.getSerializableExtra(REMIND_TYPE);
        // A missing pid extra gives 0, and the cast keeps only the low 32 bits of the long.
        int pid = (int) intent.getLongExtra(AUCTION_PID, 0);
        // The request runs asynchronously; the notification below is posted without waiting for
        // it.
        RequestManager.newRequest("aucdetail", AuctionBo.AuctionAndDetail.class,
                new RequestParams().put("pid", pid).put("t", AuctionType.Rebate.code).addToken().addDeviceId(), new Response.Listener<OSResponse<AuctionBo.AuctionAndDetail>>() {

            @Override
            public void onResponse(OSResponse<AuctionBo.AuctionAndDetail> rsp) {
                ResultCode resultCode = ResultCode.fromResponse(rsp);
                if (resultCode == ResultCode.Success) {
                    AuctionBo.AuctionAndDetail auctionAndDetail = rsp.getObj();
                    Auction auction = auctionAndDetail.auction;
                    auction.getStatus();
                }
            }
        }, new Response.ErrorListener() {

            // Network errors are ignored, and the notification is shown anyway.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //ignore
            }
        });
        //创建notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first and then posting under the same id keeps at most one reminder
        // notification on screen.
        manager.cancel(REMIND_ID);
        manager.notify(REMIND_ID, getNotification(context, remindType));
    }

    private Notification getNotification(Context context, RemindType remindType) {
        // The text depends only on the remind type, not on the auction that triggered it.
        CharSequence mContentDescription = NotifyBo.getAuctionRemindDescriptionByRemindType(remindType);
        mContentDescription = mContentDescription.toString();
        // The notification plays the default sound and lights and is removed when tapped.
        Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.logo)
                                                                           .setContentTitle(context.getString(R
                                                                                   .string.app_name))
                                                                           .setContentIntent(getNotificationPendingIntent
                                                                                   (context))
                                                                           .setDefaults(Notification.DEFAULT_SOUND |
                                                                                   Notification.DEFAULT_LIGHTS)
                                                                           .setAutoCancel(true)
                                                                           .setOngoing(false)
                                                                           .setContentText(mContentDescription)
                                                                           .setWhen(System.currentTimeMillis())
                                                                           .build();
        return notification;
    }

    private PendingIntent getNotificationPendingIntent(Context context) {
        Intent intent = new Intent(context, MyRemindActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A fixed request code of 1 means all reminder notifications share a single PendingIntent
        // to MyRemindActivity.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT);
    }
}
