/*
 * Drives the ME tab and the screens it leads to, as the seeded user that meTab logs in. meTab
 * waits until the new-coupon count has been read and the push socket is in, so pushes sent later
 * are not lost or overwritten. open and build tap a row, build the started activity from its
 * intent and wait for a text; tap clicks and then draws frames so pagers follow. The tests check
 * the filtered lists, the red points, reminder alarms and notifications, the settings pages,
 * clearing the image cache, logging out, the share QR code and the two share calls the app logs.
 */
package com.os.bdauction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.os.bdauction.AppTestSupport;
import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.receiver.RemindManager;
import com.os.bdauction.socket.pushreceiver.NewCouponReceiver;
import com.os.bdauction.utils.CustomGlideModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;

/** The ME tab's my auctions, coupons, reminders, settings and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h960dp")
public class MineTest {
    /**
     * The logged-in user's uid, which the share addresses carry and coupon pushes are sent to.
     */
    private static final long UID = 10001;

    @Test
    public void myRebateTabsFilterByStatusAndRowsOpenDetails() {
        // A bid by this user on 102 puts it on the user's running rebate list.
        AppTestSupport.backend().bidAs(UID, 102);
        ActivityController<TabActivity> tab = meTab();

        Activity rebate = open(tab.get(), R.id.fg_mine_my_rebate, "苹果 iPhone 15 Pro 256G").get();
        // The first status tab holds running auctions only.
        assertFalse(texts(rebate).contains("华为 MateBook 14 笔记本"));
        tap(rebate, "已结束");
        List<String> ended = texts(rebate);
        assertTrue(ended.toString(), ended.contains("华为 MateBook 14 笔记本") && ended.contains("戴森 V12 吸尘器"));
        assertFalse(ended.contains("苹果 iPhone 15 Pro 256G"));
        tap(rebate, "华为 MateBook 14 笔记本");
        Intent detail = shadowOf(rebate).getNextStartedActivity();
        assertEquals(RebateAuctionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 105 is the auction of the tapped MateBook row.
        assertEquals(105, detail.getLongExtra(BaseAuctionDetailActivity.EXTRA_AUCTION_ID, 0));
        tap(rebate, "查看订单");
        // The order screen is built from the intent 查看订单 started, waiting for its 交易成功 text.
        Activity order = build(shadowOf(rebate).getNextStartedActivity(), "交易成功").get();
        assertTrue(texts(order).contains("戴森 V12 吸尘器"));

        // The seeded user holds no treasure auction: each status tab shows the empty text.
        Activity treasure = open(tab.get(), R.id.fg_mine_my_treasure, "目前您还没有参加珍宝拍").get();
        assertTrue(texts(treasure).containsAll(Arrays.asList("我的珍宝拍", "预展中", "进行中", "已结束")));
        tap(treasure, "已结束");
        assertTrue(texts(treasure).contains("目前您还没有参加珍宝拍"));
    }

    @Test
    public void couponTabsByUseAndNewCouponRedPoints() {
        ActivityController<TabActivity> tab = meTab();
        // The new coupon's amount 66 shows in the list as 66元.
        AppTestSupport.backend().addCoupon(UID, 3, 66);
        assertTrue("the addCoupon push lights both red points",
                AppTestSupport.waitUntil(() -> shown(tab.get(), R.id.fg_mine_my_coupon_red_point)
                        && shown(tab.get(), R.id.tab_red_point)));

        Activity coupons = open(tab.get(), R.id.fg_mine_my_coupon_container, "66元").get();
        // Opening the coupon list clears both points.
        assertFalse(shown(tab.get(), R.id.fg_mine_my_coupon_red_point) || shown(tab.get(), R.id.tab_red_point));
        List<String> valid = texts(coupons);
        // The valid tab leaves out the used 20元 coupon.
        assertTrue(valid.toString(), valid.contains("50元") && valid.contains("200元") && !valid.contains("20元"));
        tap(coupons, "已使用");
        assertTrue(texts(coupons).contains("20元"));
        assertFalse(texts(coupons).contains("50元"));
        tap(coupons, "已过期");
        assertTrue(texts(coupons).contains("30元"));
        assertFalse(texts(coupons).contains("20元"));

        // Back on the ME tab, the server's count was cleared by the coupon list: the points stay off.
        tab.pause().resume();
        AppTestSupport.settle(1000);
        assertFalse(shown(tab.get(), R.id.fg_mine_my_coupon_red_point) || shown(tab.get(), R.id.tab_red_point));
    }

    @Test
    public void reminderAlarmPostsServerTextAndLeadsToDetail() {
        ActivityController<TabActivity> tab = meTab();
        // Following auction 104 sets an alarm half an hour before its start.
        ShadowAlarmManager.ScheduledAlarm alarm = remindFromDetail(tab.get(), 104, "startTime");
        assertTrue(shown(tab.get(), R.id.fg_mine_remind_red_point) && shown(tab.get(), R.id.tab_red_point));
        // Stopped, the app is out of front, which the notification needs (the next test shows
        // nothing is posted in front).
        tab.pause().stop();

        shadowOf(alarms()).fireAlarm(alarm);
        AppTestSupport.settle(500);
        Notification notification = shadowOf(notifications()).getNotification(RemindManager.REMIND_ID);
        assertNotNull("the alarm posts the reminder", notification);
        assertEquals("您关注的拍品半小时后开拍，别错过", shadowOf(notification).getContentText().toString());
        assertEquals("必得拍", shadowOf(notification).getContentTitle().toString());

        tab.restart().resume();
        // The notification's intent opens the reminder list, which must show the followed auction.
        Activity reminds = build(shadowOf(notification.contentIntent).getSavedIntent(), "青花缠枝莲纹瓶").get();
        assertFalse("opening the reminders clears the point", shown(tab.get(), R.id.fg_mine_remind_red_point));
        tap(reminds, "青花缠枝莲纹瓶");
        Intent next = shadowOf(reminds).getNextStartedActivity();
        assertEquals(GuessAuctionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(104, next.getLongExtra(BaseAuctionDetailActivity.EXTRA_AUCTION_ID, 0));
    }

    @Test
    public void reminderShowsNothingInFrontOrWhenSwitchedOff() {
        ActivityController<TabActivity> tab = meTab();
        // A running auction is reminded half an hour before its end.
        Intent fired = shadowOf(remindFromDetail(tab.get(), 203, "endTime").operation).getSavedIntent();
        // Sends the alarm's saved intent directly instead of firing the alarm.
        tab.get().sendBroadcast(fired);
        AppTestSupport.settle(300);
        assertNull("no reminder while the app is in front", shadowOf(notifications()).getNotification(RemindManager.REMIND_ID));

        ActivityController<? extends Activity> settings = open(tab.get(), R.id.fg_mine_setting, "提醒设置");
        tap(settings.get(), "提醒设置");
        ActivityController<? extends Activity> remindSetting = build(shadowOf(settings.get()).getNextStartedActivity(), "开拍提醒");
        assertTrue(texts(remindSetting.get()).contains("开拍提醒及结束前30分钟提醒"));
        // The switch was on; tapping it turns reminders off and changes the intro text.
        assertTrue(remindSwitch(remindSetting.get(), "无法获取任何提醒通知"));
        // All three screens stop, so the app is not in front for the next broadcast.
        for (ActivityController<?> screen : Arrays.asList(remindSetting, settings, tab)) {
            screen.pause().stop();
        }
        tab.get().sendBroadcast(fired);
        AppTestSupport.settle(300);
        assertNull("no reminder when switched off", shadowOf(notifications()).getNotification(RemindManager.REMIND_ID));

        tab.restart().resume();
        // A fresh settings screen reads the stored state: off, so the tap turns reminders back on.
        ActivityController<? extends Activity> again = build(new Intent(tab.get(), RemindSettingActivity.class), "开拍提醒");
        assertFalse("the setting is kept", remindSwitch(again.get(), "开拍提醒及结束前30分钟提醒"));
        again.pause().stop();
        tab.pause().stop();
        // On again and out of front, the same broadcast now posts the end-time text.
        tab.get().sendBroadcast(fired);
        AppTestSupport.settle(300);
        Notification notification = shadowOf(notifications()).getNotification(RemindManager.REMIND_ID);
        assertEquals("您关注的拍品半小时后结束，抓紧出价", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void settingsPagesImageCacheAndLogOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getCacheDir(), CustomGlideModule.IMAGE_CACHE_DIR);
        cache.mkdirs();
        try (RandomAccessFile image = new RandomAccessFile(new File(cache, "image.0"), "rw")) {
            // 3 × 512 × 1024 = 1,572,864 bytes, i.e. 1.5 MB.
            image.setLength(3 * 512 * 1024);
        }
        ActivityController<TabActivity> tab = meTab();
        // A coupon lights the tab red point, so the logout below can be shown to clear it.
        AppTestSupport.backend().addCoupon(UID, 2, 15);
        assertTrue(AppTestSupport.waitUntil(() -> shown(tab.get(), R.id.tab_red_point)));
        Activity settings = open(tab.get(), R.id.fg_mine_setting, "v2.1.3").get();
        // The folder holds the 1.5 MB file and whatever images this application has cached so far.
        String size = ((TextView) settings.findViewById(R.id.at_setting_clear_cache_count_tv)).getText().toString();
        // Between 1.50 and 1.99 MB: the 1.5 MB file plus any images already cached.
        assertTrue(size, size.matches("1\\.[5-9]\\dMB"));

        // Each pair is a row label and the page file it should load; the fetched page must contain
        // the label.
        for (String[] page : new String[][]{{"联系我们", "contact.html"}, {"关于我们", "aboutus.html"}}) {
            tap(settings, page[0]);
            Activity web = build(shadowOf(settings).getNextStartedActivity(), null).get();
            String url = shadowOf((WebView) web.findViewById(R.id.at_web_content_webview)).getLastLoadedUrl();
            assertEquals(AppTestSupport.backend().baseUrl() + "/static/" + page[1], url);
            assertTrue(page(url).contains(page[0]));
        }

        tap(settings, "清除缓存");
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
        // Clearing the cache resets the shown size to 0.00MB.
        assertTrue(texts(settings).contains("0.00MB"));

        tap(settings, "退出登录");
        // Confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_configurable_positive_btn).performClick();
        AppTestSupport.settle(300);
        assertTrue(settings.isFinishing());
        assertFalse(UserInfoBo.isLogin());
        // Resuming makes the tab read the logged-out state.
        tab.pause().resume();
        AppTestSupport.settle(500);
        assertTrue(texts(tab.get()).contains("注册/登录"));
        assertFalse("tab bar", shown(tab.get(), R.id.tab_red_point));
        assertFalse("coupon row", shown(tab.get(), R.id.fg_mine_my_coupon_red_point));
    }

    @Test
    public void shareShowsConfigTextQrCodeAndSharesToWeChat() throws Exception {
        ActivityController<TabActivity> tab = meTab();
        Activity share = open(tab.get(), R.id.fg_mine_my_share, "参与竞拍就有现金奖励，快来和我一起玩吧！").get();
        String base = AppTestSupport.backend().baseUrl() + "/img/html/";
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_iv)).getDrawable()).getBitmap();
        // Copies the QR bitmap's pixels so zxing can read luminance from them; HybridBinarizer
        // turns it into black and white for the decoder.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(base + "app_share.html?uid=" + UID, scanned);
        assertTrue(page(scanned).contains("邀请好友"));

        // Clears the log so only the two shares below are counted.
        ShadowLog.clear();
        tap(share, "微信好友");
        tap(share, "朋友圈");
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("UMShare");
        assertEquals(2, shared.size());
        // The media part is cut off, so the check covers title, text and address only.
        assertEquals("share to WEIXIN: title=一起来参加竞拍, text=我在竞拍中赢了奖励，你也来试试, url=" + base
                + "wechat_friends_share.html?uid=" + UID, shared.get(0).msg.replaceAll(", media=.*", ""));
        assertTrue(shared.get(1).msg.startsWith("share to WEIXIN_CIRCLE: title=一起来参加竞拍"));
        assertTrue(shared.get(1).msg.contains("url=" + base + "wechat_moments_share.html?uid=" + UID));
        assertTrue(page(base + "wechat_moments_share.html?uid=" + UID).contains("分享到朋友圈"));
    }

    // ------------------------------------------------------------------ driving the screens

    /**
     * Logs in and opens the tab screen on the ME tab, once the app has read the count of new coupons
     * (the first value is the one it holds) and its push socket is in, so that a later push isn't lost
     * or undone by an older count.
     */
    private static ActivityController<TabActivity> meTab() {
        AppTestSupport.login();
        AtomicInteger counts = new AtomicInteger();
        // Counts each emitted coupon count; the first emission is the value already held.
        Subscription read = NewCouponReceiver.Instance.observeNewCouponCountChange().subscribe(count -> counts.incrementAndGet());
        // Built without an intent, so the screen opens with its default one.
        ActivityController<TabActivity> tab = Robolectric.buildActivity(TabActivity.class).setup();
        // Gives the tab screen time to load before switching tabs.
        AppTestSupport.settle(300);
        tab.get().findViewById(R.id.view_tab_mine).performClick();
        // More than one count means a count read from the server arrived after the held one.
        assertTrue(AppTestSupport.waitUntil(() -> counts.get() > 1
                && AppTestSupport.backend().socketLoggedIn(UserInfoBo.getUserToken())));
        // Unsubscribes so the counter stops after this setup.
        read.unsubscribe();
        AppTestSupport.settle(500);
        return tab;
    }

    /** Taps the row and builds the screen it starts, waiting for the text to show. */
    private static ActivityController<? extends Activity> open(Activity from, int row, String waitFor) {
        from.findViewById(row).performClick();
        // Gives the tap time to start the next screen.
        AppTestSupport.settle(100);
        return build(shadowOf(from).getNextStartedActivity(), waitFor);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> build(Intent intent, String waitFor) {
        try {
            // The screen's class comes from the intent's component, so any started activity can be
            // built.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            if (waitFor != null) {
                assertTrue(waitFor + " not shown", AppTestSupport.waitUntil(() -> texts(screen.get()).contains(waitFor)));
            }
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the shown text's clickable view, then lets frames be drawn: a pager scrolls to a tapped
     * tab only while it is drawn, which Robolectric's window never does by itself.
     */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown in " + texts(activity), view);
        // Climbs to the nearest parent with a click listener, since tabs and rows take the click
        // on a parent.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 15 frames 50 ms apart, about 750 ms, enough for a pager to scroll.
        for (int i = 0; i < 15; i++) {
            AppTestSupport.settle(50);
            decor.draw(canvas);
        }
    }

    private static View find(View view, String text) {
        // Invisible or gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text is trimmed before matching; getGlobalVisibleRect is true only if part of the view
        // is on screen.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())
                && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page the stand-in serves at the address. */
    private static String page(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the whole stream one token; next throws on an empty page.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(activity);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Taps 关注 on the auction's detail (the app's own intent), leaves the detail and gives the alarm
     * set half an hour before the auction's start or end time (the elapsed-realtime clock).
     */
    private static ShadowAlarmManager.ScheduledAlarm remindFromDetail(Activity from, long pid, String timeKey) {
        ActivityController<GuessAuctionDetailActivity> detail = Robolectric.buildActivity(GuessAuctionDetailActivity.class,
                BaseAuctionDetailActivity.getStartIntent(from, pid, AuctionType.Guess)).setup();
        CompoundButton concern = detail.get().findViewById(R.id.view_auction_info_concern);
        // Lets the detail load its state before the box is checked.
        AppTestSupport.settle(1500);
        assertFalse(concern.isChecked());
        concern.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        detail.pause().stop();
        long time = AppTestSupport.backend().auction(pid).getLongValue(timeKey);
        // The alarm clock runs on elapsed time, so the wall-clock gap is moved onto it: a start
        // one hour away gives elapsedRealtime plus 30 minutes.
        long due = SystemClock.elapsedRealtime() + time - System.currentTimeMillis() - 30 * 60_000;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            // Allows a minute of slack, since the two clocks are read at slightly different
            // moments.
            if (alarm.type == AlarmManager.ELAPSED_REALTIME && Math.abs(alarm.triggerAtTime - due) < 60_000) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm half an hour before " + timeKey);
    }

    /** Taps the remind setting's switch; gives whether it was on before and checks the new intro. */
    private static boolean remindSwitch(Activity remindSetting, String intro) {
        CompoundButton button = remindSetting.findViewById(R.id.at_remind_setting_witch_btn);
        boolean before = button.isChecked();
        button.performClick();
        assertEquals(intro, ((TextView) remindSetting.findViewById(R.id.at_remind_setting_indicator_tv)).getText().toString());
        // The stored setting must follow the switch's new state.
        assertEquals(!before, RemindManager.acceptRemind());
        return before;
    }
}
