/*
 * Drives the running app under Robolectric against the test backend to check two flows: in-app
 * push toasts and the version check on the tab screen. For a push, `deliver` hands a message to
 * `MiPushClient` and waits until a new toast window holding the notification title appears.
 * `tapToast` then touches that window, and each test reads the started intent or the backend's
 * open reports. The version tests change backend seeds, wait for the dialog attached to the tab
 * screen and restore the seeds in `finally`. Frames are paused before each test so toasts follow
 * the clock, and screens are closed after each test.
 */
package com.os.bdauction.activity;

import static com.os.bdauction.AppTestSupport.settle;
import static com.os.bdauction.AppTestSupport.visibleTexts;
import static com.os.bdauction.AppTestSupport.waitUntil;
import static com.os.bdauction.activity.BrowseTest.nextStarted;
import static com.os.bdauction.activity.BrowseTest.startApp;
import static com.os.bdauction.activity.BrowseTest.tap;
import static com.os.bdauction.activity.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.os.bdauction.AppTestSupport;
import com.os.bdauction.R;
import com.os.bdauction.dialog.AutoUpdateDialog;
import com.os.bdauction.enums.Tab;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** A push message's toast and the screen it opens; the force-update gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class PushAndUpdateTest {
    /**
     * One backend shared by all tests; any seed a test changes is put back in its `finally` so
     * later tests see the original value.
     */
    private final BackendServer backend = AppTestSupport.backend();

    @Test
    public void aTappedPushOpensTheScreenOfItsActionAndReportsTheOpen() {
        startApp();
        AppTestSupport.login();
        // Counted after login so that only reports caused by this test's taps are compared at the
        // end.
        int reported = backend.openReports().size();
        // Each row is an actionType, the activity it must start and, when present, the `Tab`
        // extra; two-element rows expect no `Tab` extra, which reads as null.
        Object[][] pushes = {
                {"2", MyCouponActivity.class}, {"3", MyOrderActivity.class}, {"4", MyRemindActivity.class},
                {"5", MyWalletActivity.class}, {"7", TabActivity.class, Tab.PREVIEW}, {"8", TabActivity.class, Tab.REBATE},
        };
        for (Object[] push : pushes) {
            // The messageId is "70" plus the type, so row "5" sends "705"; with reportClick "true"
            // each of these taps is expected to add one open report.
            tapToast(deliver("actionType", push[0], "messageId", "70" + push[0], "reportClick", "true"));
            Intent opened = nextStarted();
            assertEquals(((Class<?>) push[1]).getName(), opened.getComponent().getClassName());
            // A row longer than two elements supplies its `Tab` (for "7", PREVIEW); otherwise null
            // is expected.
            assertEquals(push.length > 2 ? push[2] : null, opened.getSerializableExtra(Tab.class.getName()));
        }
        // Same auction type, different status: status "0" must open the guess detail screen for
        // 103, status "1" the rebate detail for 101.
        tapToast(deliver("actionType", "6", "auctionId", "103", "auctionType", "2", "auctionStatus", "0"));
        BrowseTest.assertDetail(GuessAuctionDetailActivity.class, 103, nextStarted());
        tapToast(deliver("actionType", "6", "auctionId", "101", "auctionType", "2", "auctionStatus", "1"));
        BrowseTest.assertDetail(RebateAuctionDetailActivity.class, 101, nextStarted());
        tapToast(deliver("actionType", "9", "url", backend.baseUrl() + "/static/intro.html"));
        // The url push starts two screens and their order is not assumed, so they are keyed by
        // class name.
        Map<String, Intent> started = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            Intent intent = nextStarted();
            started.put(intent.getComponent().getClassName(), intent);
        }
        assertEquals(backend.baseUrl() + "/static/intro.html", started.get(WebContentActivity.class.getName()).getStringExtra("extra_url"));
        assertEquals(Tab.HOME, started.get(TabActivity.class.getName()).getSerializableExtra(Tab.class.getName()));
        // the app is in front: starting it opens nothing
        tapToast(deliver("actionType", "1", "messageId", "701", "reportClick", "true"));
        // Waits long enough for any start to be recorded before asserting that none happened.
        settle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        List<JSONObject> reports = backend.openReports();
        // The six table pushes and the "701" push carry reportClick, so the count grows by 7; the
        // auction and url pushes must add none.
        assertEquals(reported + pushes.length + 1, reports.size());
        assertEquals("701", reports.get(reports.size() - 1).getString("pushId"));
        assertEquals(AppTestSupport.MOBILE, reports.get(reports.size() - 1).getString("cellphone"));
    }

    @Test
    public void pushesToALeftAppStartItAndUnreadOrUnreadableOnesOpenNothing() {
        ActivityController<TabActivity> home = startApp();
        // Never tapped; after 3.5 s of clock, with frames paced by the clock, the toast must have
        // left the window list on its own.
        View untapped = deliver("actionType", "2");
        settle(3500);
        assertFalse(toasts().contains(untapped));
        // An auctionId that is not a number: tapping its toast must start nothing.
        tapToast(deliver("actionType", "6", "auctionId", "一零一"));
        settle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // back twice leaves the app; a push then starts it, or opens its tab screen on the list asked for
        home.get().onBackPressed();
        home.get().onBackPressed();
        assertTrue(home.get().isFinishing());
        // Destroys the finished screen, so no screen of the app is in front for the next pushes.
        BrowseTest.close(home);
        tapToast(deliver("actionType", "1"));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapToast(deliver("actionType", "8"));
        TabActivity rebate = BrowseTest.open(TabActivity.class, nextStarted()).get();
        // Polled because the list loads from the backend; the second check shows that only one
        // list's items are shown.
        assertTrue(waitUntil(() -> visibleTexts(rebate).contains("戴森 V12 吸尘器")));
        assertFalse(visibleTexts(rebate).contains("景德镇手绘茶具"));
    }

    @Test
    public void anAppOlderThanTheServerAsksCannotGetPastTheUpdateDialog() {
        // `putSeed` returns the previous value, which is kept for the restore in `finally`.
        Object before = backend.putSeed("sysconfig", "Android_minValidVersion", "3.0");
        try {
            TabActivity tab = startApp().get();
            Dialog gate = dialogOn(tab);
            // The returned view is unused; the lookup only requires the message to be in the
            // dialog.
            text(gate.getWindow(), "您当前的版本已不再支持，请下载最新版本");
            gate.onBackPressed();
            // Back must not close the forced-update dialog.
            assertTrue(gate.isShowing());
            tap(text(gate.getWindow(), "升级应用"));
            // The upgrade button opens the market page for the app's package, and the dialog still
            // stays up after that.
            assertEquals("market://details?id=com.os.bdauction", nextStarted().getDataString());
            assertTrue(gate.isShowing());
        } finally {
            backend.putSeed("sysconfig", "Android_minValidVersion", before);
        }
    }

    @Test
    public void aNewerOptionalVersionIsOfferedUntilTheUserWantsNoMoreTips() {
        // A minimum of 2.1 with an offered 2.2.0 should produce the optional offer, not the forced
        // gate.
        Object min = backend.putSeed("sysconfig", "Android_minValidVersion", "2.1");
        Object version = backend.putSeed("autoUpgrade", "version", "2.2.0");
        Object content = backend.putSeed("autoUpgrade", "content", "新版本：出价更快");
        try {
            Dialog offer = dialogOn(startApp().get());
            assertTrue(offer instanceof AutoUpdateDialog);
            text(offer.getWindow(), "新版本：出价更快");
            // The "later" answer closes this dialog only; the next tab screen built offers it
            // again.
            tap(text(offer.getWindow(), "以后再说"));
            assertFalse(offer.isShowing());

            // the tab screen made again offers it again, until "no more tips"
            Dialog again = dialogOn(BrowseTest.open(TabActivity.class, null).get());
            tap(text(again.getWindow(), "不再提示"));
            assertFalse(again.isShowing());
            TabActivity third = BrowseTest.open(TabActivity.class, null).get();
            // Waits for the list's end text so the screen has finished loading, then gives any
            // late dialog two more seconds to appear.
            assertTrue(waitUntil(() -> visibleTexts(third).contains("没有更多了")));
            settle(2000);
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
        } finally {
            backend.putSeed("sysconfig", "Android_minValidVersion", min);
            backend.putSeed("autoUpgrade", "version", version);
            backend.putSeed("autoUpgrade", "content", content);
        }
    }

    // ---------------------------------------------------------------- support

    /** Hands the app a push message with these extras (key, value, ...); returns its toast, once in place. */
    private static View deliver(Object... extras) {
        // Extras pair up as key, value; both are cast to `String`, so non-string values or an odd
        // count fail here.
        Map<String, String> extra = new HashMap<>();
        for (int i = 0; i < extras.length; i += 2) {
            extra.put((String) extras[i], (String) extras[i + 1]);
        }
        MiPushMessage message = new MiPushMessage();
        message.setTitle("必得拍");
        message.setDescription("消息 " + extra.get("actionType"));
        message.setExtra(extra);
        // Snapshot of the toast windows, so the new toast can be recognised by the count growing.
        List<View> before = toasts();
        // The delivery call must report the message as handled, or there would be no toast to wait
        // for.
        assertTrue(MiPushClient.deliverMessage(RuntimeEnvironment.getApplication(), message));
        assertTrue(waitUntil(() -> toasts().size() > before.size()));
        List<View> now = toasts();
        // The newest window is last in the list, so the last entry is this message's toast.
        View toast = now.get(now.size() - 1);
        assertEquals("必得拍", ((TextView) toast.findViewById(R.id.tv_notification_title)).getText().toString());
        assertEquals("消息 " + extra.get("actionType"), ((TextView) toast.findViewById(R.id.tv_notification_content)).getText().toString());
        // Lets the toast settle into place before anyone taps it.
        settle(500);
        return toast;
    }

    @After
    public void closeScreens() {
        BrowseTest.closeAll();
    }

    /** As on a device, frames come one by one with the clock (not all at once), so the toast stays a while. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** A finger taps the toast where it hangs. */
    private static void tapToast(View toast) {
        // Both events share down time `t`; the up comes 80 ms later and 2 px lower, a short press
        // on one spot.
        long t = SystemClock.uptimeMillis();
        toast.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 40, 0));
        toast.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 42, 0));
        // Runs the looper so that any activity the tap starts is recorded before the caller looks
        // for it.
        settle(500);
    }

    /** The dialog showing over the screen (waiting for it). */
    private static Dialog dialogOn(Activity screen) {
        // A one-element array lets the lambda store the dialog it finds for the return.
        Dialog[] shown = new Dialog[1];
        // Dialogs wrap their context, so the base context is compared with the screen to pick the
        // dialog shown over that screen only.
        assertTrue("no dialog", waitUntil(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && ((ContextWrapper) d.getContext()).getBaseContext() == screen).findFirst().orElse(null)) != null));
        return shown[0];
    }

    private static List<View> toasts() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Copied into a new list so `removeIf` leaves the shadow's own view list untouched.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews());
        // Only windows containing the notification title view count as toasts.
        views.removeIf(view -> view.findViewById(R.id.tv_notification_title) == null);
        return views;
    }
}
