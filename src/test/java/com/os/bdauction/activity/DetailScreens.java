package com.os.bdauction.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.AppTestSupport;
import com.os.bdauction.R;
import com.os.bdauction.bo.RemindBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.Tab;
import com.os.bdauction.pojo.Auction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** Steps through the detail and pay screens as a user does, for AuctionDetailTest and PayDepositAndBidTest. */
final class DetailScreens {
    /** The stand-in's user kept for these tests (balance 300, pay password 123456, a guess and a rebate coupon). */
    static final String MOBILE = "13600136000";

    private static Dialog answered;

    private DetailScreens() {
    }

    /** Logs the user in as LoginActivity does, and waits until the pushes for the user reach the app. */
    static void login() {
        AtomicBoolean done = new AtomicBoolean();
        UserInfoBo.login(MOBILE, AppTestSupport.PASSWORD, info -> done.set(true), code -> {
            throw new AssertionError("login refused: " + code);
        });
        assertTrue(AppTestSupport.waitUntil(done::get));
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.backend().socketLoggedIn(UserInfoBo.getUserToken())));
        // The reminders that a login loads: once they are in, a later answer of that load can't undo a tap.
        AtomicBoolean reminds = new AtomicBoolean();
        RemindBo.requestMyRemindList(response -> reminds.set(true));
        assertTrue(AppTestSupport.waitUntil(reminds::get));
    }

    /**
     * Taps the home list's row of the auction on the tab screen and builds the detail screen that the tap starts. The
     * tab screen is closed then (its list would go on redrawing for the rest of the run). Returns once the detail is
     * loaded and the clock's first tick has redrawn it (a later redraw could reset the remind box while it is tapped).
     */
    static Activity openFromHome(long pid) {
        AppTestSupport.backend();
        ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class,
                TabActivity.getStartIntent(RuntimeEnvironment.getApplication(), Tab.HOME)).setup();
        ListView list = ((PullToRefreshListView) tabs.get().findViewById(R.id.fragment_home_refresh)).getRefreshableView();
        assertTrue(AppTestSupport.waitUntil(() -> rowOf(list, pid) >= 0));
        list.getAdapter().getView(rowOf(list, pid), null, list).performClick();
        Activity detail = build(shadowOf(tabs.get()).getNextStartedActivity());
        tabs.pause().stop().destroy();
        assertTrue(AppTestSupport.waitUntil(() -> !text(detail, R.id.view_auction_info_title).isEmpty()));
        // Each redraw puts new product images in; the remind box follows a redraw 100 ms later.
        ViewGroup images = detail.findViewById(detail instanceof RebateAuctionDetailActivity
                ? R.id.at_rebate_detail_auction_img_container : R.id.at_rebate_preview_detail_auction_img_container);
        View loaded = images.getChildAt(0);
        AppTestSupport.waitUntil(() -> images.getChildAt(0) != loaded);
        AppTestSupport.settle(200);
        return detail;
    }

    private static int rowOf(ListView list, long pid) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Auction && ((Auction) item).getPid() == pid) return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T build(Intent intent) {
        assertNotNull("no screen started", intent);
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Types the number on the screen's keypad, digit by digit. */
    static void type(Activity activity, long number) {
        for (char digit : String.valueOf(number).toCharArray()) {
            click(activity, activity.getResources().getIdentifier("keyboard_n" + digit, "id", activity.getPackageName()));
        }
    }

    static void waitForToast(String text) {
        assertTrue("no toast " + text + " but " + ShadowToast.getTextOfLatestToast(),
                AppTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits for a new confirm dialog and returns its message after pressing its positive (true) or negative button. */
    static String answerDialog(boolean positive) {
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != answered
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_configurable_content) != null));
        answered = ShadowDialog.getLatestDialog();
        String message = ((TextView) answered.findViewById(R.id.dialog_configurable_content)).getText().toString();
        answered.findViewById(positive ? R.id.dialog_configurable_positive_btn : R.id.dialog_configurable_negative_btn).performClick();
        return message;
    }

    /** Once the pay screen has loaded, picks the channel's row, confirms, and types the pay password if one is given. */
    static void pay(Activity payScreen, int channelRow, String payPassword) {
        assertTrue(AppTestSupport.waitUntil(() -> !text(payScreen, R.id.channel_balance_quantity_tv).isEmpty()));
        click(payScreen, channelRow);
        click(payScreen, R.id.pay_deposit_confirm_btn);
        if (payPassword != null) {
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_balance_pay_focus_et)).setText(payPassword);
        }
    }

    /** The screen WeChat starts with its answer (the stand-in's cancelled PayResp). */
    static Activity weChatAnswer(Activity payScreen) {
        Intent[] answer = new Intent[1];
        assertTrue(AppTestSupport.waitUntil(() -> {
            for (Intent started; answer[0] == null && (started = shadowOf(payScreen).getNextStartedActivity()) != null; ) {
                if (started.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity")) answer[0] = started;
            }
            return answer[0] != null;
        }));
        return build(answer[0]);
    }

    /**
     * The UnionPay plugin's screen that the pay screen started for a result: built, its answer (cancel) goes back to
     * the pay screen; or, given a pay_result, that answer goes back instead, as the plugin would give it.
     */
    static void unionPayAnswer(Activity payScreen, String payResult) {
        IntentForResult[] request = new IntentForResult[1];
        assertTrue(AppTestSupport.waitUntil(() -> {
            for (IntentForResult started; request[0] == null && (started = shadowOf(payScreen).getNextStartedActivityForResult()) != null; ) {
                if (started.intent.getComponent().getClassName().equals("com.unionpay.uppay.PayActivity")) request[0] = started;
            }
            return request[0] != null;
        }));
        if (payResult != null) {
            shadowOf(payScreen).receiveResult(request[0].intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", payResult));
            return;
        }
        Activity plugin = build(request[0].intent);
        assertTrue(plugin.isFinishing());
        shadowOf(payScreen).receiveResult(request[0].intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
    }
}
