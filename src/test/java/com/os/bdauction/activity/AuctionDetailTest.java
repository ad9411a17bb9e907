/*
 * Drives the rebate and guess auction detail screens through the DetailScreens helpers and
 * compares what they show with the backend's auction records. Each test opens a detail screen from
 * a home row by auction id and logs in with DetailScreens.login where needed. Activities started
 * from an intent are built with build, and the confirmation dialog is read and answered with
 * answerDialog. The tests cover images and bid records, reminders and keypad bids, the five-guess
 * flow, and the move from preview to live to ended. For the last of these, the backend's
 * reschedule and pushAuctionUpdate move an auction's times, and the test waits on the wall clock.
 */
package com.os.bdauction.activity;

import static com.os.bdauction.activity.DetailScreens.answerDialog;
import static com.os.bdauction.activity.DetailScreens.build;
import static com.os.bdauction.activity.DetailScreens.click;
import static com.os.bdauction.activity.DetailScreens.text;
import static com.os.bdauction.activity.DetailScreens.type;
import static com.os.bdauction.activity.DetailScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.AppTestSupport;
import com.os.bdauction.R;
import com.os.bdauction.bo.RebateBid;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.ImageBrowser;
import com.os.bdauction.dialog.NotifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The rebate and guess auction detail screens. */
@RunWith(RobolectricTestRunner.class)
public class AuctionDetailTest {

    @Test
    public void rebateDetailFromHomeRowShowsTheAuctionImagesAndRecords() {
        // Auction 102 opens the rebate detail; each number cell shows its label and its value on
        // two lines.
        Activity detail = DetailScreens.openFromHome(102);
        assertTrue(detail instanceof RebateAuctionDetailActivity);
        assertEquals("苹果 iPhone 15 Pro 256G", text(detail, R.id.view_auction_info_title));
        assertEquals("竞价中", text(detail, R.id.view_auction_info_status));
        assertTrue(text(detail, R.id.view_auction_info_time).startsWith("结束时间 "));
        assertEquals("待出价(人)\n15", text(detail, R.id.at_rebate_detail_waitingForBid_count));
        assertEquals("起拍价(元)\n500", text(detail, R.id.at_rebate_detail_auction_start_price));
        assertEquals("加价幅度(元)\n20", text(detail, R.id.view_rebate_detail_auction_step));
        // The bid count comes from the backend rather than a constant; it sets both the cell text
        // and the row count that the records list must reach.
        int bids = AppTestSupport.backend().auction(102).getIntValue("bidCnt");
        assertEquals("已出价(次)\n" + bids, text(detail, R.id.at_rebate_detail_hasBid_count));
        assertEquals(Arrays.asList("全新", "中国", "七天无理由退换"), productValues(detail));

        ViewGroup images = detail.findViewById(R.id.at_rebate_detail_auction_img_container);
        assertEquals(3, images.getChildCount());
        // Tapping the second image opens the browser on page index 1 of 3.
        images.getChildAt(1).performClick();
        ImageBrowser browser = (ImageBrowser) ShadowDialog.getLatestDialog();
        ViewPager pager = browser.findViewById(R.id.image_browser_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        browser.dismiss();

        click(detail, R.id.at_rebate_detail_reward_record_container);
        // The records screen is built from the intent that the detail fired.
        Activity records = build(shadowOf(detail).getNextStartedActivity());
        assertTrue(records instanceof RebateBidRecordActivity);
        assertTrue(AppTestSupport.visibleTexts(records).contains("获利明细"));
        // The records load asynchronously, so this polls until the row count matches the backend's
        // count.
        assertTrue(AppTestSupport.waitUntil(() -> recordColumn(records, R.id.holder_rebate_record_username).size() == bids));
        assertTrue(recordColumn(records, R.id.holder_rebate_record_username).containsAll(Arrays.asList("竞拍达人", "小李")));
    }

    @Test
    public void rebateDetailAsksLoginThenRemindsAndOpensTheBidForATypedPrice() throws IOException {
        Activity loggedOut = DetailScreens.openFromHome(101);
        CheckBox box = loggedOut.findViewById(R.id.view_auction_info_concern);
        // While logged out, the reminder box leads to the login screen and stays unchecked; the
        // bid button also leads there.
        box.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        assertFalse(box.isChecked());
        click(loggedOut, R.id.at_rebate_detail_rebate_btn);
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        // The detail closes when the login succeeds; the user opens it again.
        DetailScreens.login();
        assertTrue(loggedOut.isFinishing());

        Activity detail = DetailScreens.openFromHome(101);
        CheckBox concern = detail.findViewById(R.id.view_auction_info_concern);
        concern.performClick();
        // Toggling twice shows the set toast and then the unset toast.
        waitForToast("关注成功");
        concern.performClick();
        waitForToast("取消关注成功");
        // Set again from another phone: the server answers "repeated" (2022) and the screen takes it as set.
        remindFromAnotherPhone(101);
        // Clears the recorded toasts so the next toast is the only one on record.
        ShadowToast.reset();
        concern.performClick();
        waitForToast("关注成功");
        assertTrue(concern.isChecked());

        JSONObject auction = AppTestSupport.backend().auction(101);
        // The lowest bid is the start price rounded up when there are no bids yet, else the
        // current price plus the step, rounded up: current 520 and step 20 give 540.
        long min = auction.getIntValue("bidCnt") < 1 ? (long) Math.ceil(auction.getDoubleValue("startPrice"))
                : (long) Math.ceil(auction.getDoubleValue("curPrice") + auction.getDoubleValue("step"));
        click(detail, R.id.at_rebate_detail_rebate_btn);
        // The keypad opens at the minimum, with thousands separators, as in "1,540元".
        assertEquals(String.format("%,d元", min), text(detail, R.id.keyboard_number_tv));
        // One backspace drops the last digit, so the price is under the minimum and confirming
        // shows the minimum-price toast.
        click(detail, R.id.keyboard_backspace);
        click(detail, R.id.keyboard_confirm);
        assertEquals("出价不能低于" + min + "元", ShadowToast.getTextOfLatestToast());
        // After that backspace, as many digits remain as min / 10 has: for 540, "54" is left and
        // two more backspaces reach "0元".
        for (char unused : String.valueOf(min / 10).toCharArray()) click(detail, R.id.keyboard_backspace);
        assertEquals("0元", text(detail, R.id.keyboard_number_tv));
        long price = min + 250;
        type(detail, price);
        click(detail, R.id.keyboard_confirm);
        // The deposit is the price minus the start price plus the step: a price of 790, start of
        // 500 and step of 20 give 310.
        long deposit = price - (long) auction.getDoubleValue("startPrice") + (long) auction.getDoubleValue("step");
        // answerDialog(true) returns the dialog's message and confirms it; the bid screen then
        // receives the typed price in a RebateBid parcel.
        assertEquals(String.format("您的出价为%,d元\n需缴纳保证金%,d元\n是否确认出价?", price, deposit), answerDialog(true));
        Intent bid = shadowOf(detail).getNextStartedActivity();
        assertEquals(RebateBidActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals(price, ((RebateBid) bid.getParcelableExtra(RebateBid.class.getName())).bidPrice);
        // Turning the reminder off again shows the unset toast.
        concern.performClick();
        waitForToast("取消关注成功");
    }

    @Test
    public void guessDetailTakesFiveGuessesWithHistoryThenShowsTheRecords() {
        // Auction 201 is a guess auction in preview; logged out, its guess button leads to the
        // login screen.
        Activity loggedOut = DetailScreens.openFromHome(201);
        assertTrue(loggedOut instanceof GuessAuctionDetailActivity);
        assertEquals("景德镇手绘茶具", text(loggedOut, R.id.view_auction_info_title));
        assertEquals("预展", text(loggedOut, R.id.view_auction_info_status));
        click(loggedOut, R.id.view_guess_btn_left_btn);
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        DetailScreens.login();
        assertTrue(loggedOut.isFinishing());
        Activity detail = DetailScreens.openFromHome(201);
        // The real price is 3,200 and a step is 10% of it: 1,000 is three steps low, 3,250 right.
        long[] guesses = {1000, 2700, 3700, 4000, 3250};
        // Gives the slot each guess lands in: 1,000 in slot 0 and the right 3,250 in slot 3. The
        // same index picks the history text and the indicator image.
        int[] historyColumn = {0, 2, 4, 5, 3};
        for (int i = 0; i < guesses.length; i++) {
            assertEquals("立即竞猜", text(detail, R.id.view_guess_btn_left_btn));
            click(detail, R.id.view_guess_btn_left_btn);
            assertEquals("0元", text(detail, R.id.keyboard_number_tv));
            type(detail, guesses[i]);
            click(detail, R.id.keyboard_confirm);
            // The confirmation message opens with the attempt number out of five.
            assertTrue(answerDialog(true).startsWith("第" + (i + 1) + "次猜价，共5次猜价机会。"));
            String times = "共有5次机会，您已竞猜 " + (i + 1) + " 次";
            // The count text changes only after the server answers, so it is polled.
            assertTrue(AppTestSupport.waitUntil(() -> text(detail, R.id.at_guess_detail_guess_times_tv).equals(times)));
            ViewGroup history = detail.findViewById(R.id.at_guess_detail_guess_history);
            assertTrue(((TextView) history.getChildAt(historyColumn[i])).getText().toString()
                    .contains(String.format("%,d元", guesses[i])));
            ViewGroup indicator = detail.findViewById(R.id.view_guess_indicator_img_indicator_container);
            assertEquals(View.VISIBLE, indicator.getChildAt(historyColumn[i]).getVisibility());
        }
        // The fifth, right guess brings the success prompt and a NotifyDialog.
        assertEquals("恭喜，猜中了价格！", text(detail, R.id.at_guess_detail_guess_prompt_tv));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotifyDialog);
        // Five guesses are all there are: the button no longer opens the keypad.
        assertEquals("即将开拍", text(detail, R.id.view_guess_btn_left_btn));
        click(detail, R.id.view_guess_btn_left_btn);
        assertEquals(View.GONE, detail.findViewById(R.id.at_guess_detail_keyboard).getVisibility());

        click(detail, R.id.at_guess_detail_guess_record);
        Activity records = build(shadowOf(detail).getNextStartedActivity());
        assertTrue(records instanceof GuessRecordActivity);
        assertTrue(AppTestSupport.visibleTexts(records).contains("猜价记录"));
        assertTrue(AppTestSupport.waitUntil(() -> recordColumn(records, R.id.holder_guess_record_guess_times).size() == 5));
        // The records list newest first, so row 0 is the fifth guess.
        assertEquals("第5次猜价", recordColumn(records, R.id.holder_guess_record_guess_times).get(0));
    }

    @Test
    public void guessDetailHandsOverToTheRebateDetailWhenLiveWhichEndsOnTheClock() {
        BackendServer backend = AppTestSupport.backend();
        DetailScreens.login();
        Activity guess = DetailScreens.openFromHome(205);
        assertTrue(guess instanceof GuessAuctionDetailActivity);
        assertEquals("预展", text(guess, R.id.view_auction_info_status));
        // The server's update of the auction, once its start has passed, brings the app's clock up to it as well.
        long start = System.currentTimeMillis() + 1500;
        // Moves the start 1.5 s ahead, waits on the wall clock until it has passed, and only then
        // pushes the update.
        backend.reschedule(205, start, start + 3_600_000);
        waitPast(start);
        backend.pushAuctionUpdate(205);
        // peekNextStartedActivity doesn't consume the intent, so getNextStartedActivity still
        // returns it two lines below.
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(guess).peekNextStartedActivity() != null));
        assertTrue(guess.isFinishing());
        Activity rebate = build(shadowOf(guess).getNextStartedActivity());
        assertTrue(rebate instanceof RebateAuctionDetailActivity);
        assertTrue(AppTestSupport.waitUntil(() -> text(rebate, R.id.view_auction_info_status).equals("竞价中")));
        assertEquals("立即出价", text(rebate, R.id.at_rebate_detail_rebate_btn));

        long end = System.currentTimeMillis() + 1500;
        // Keeps the start and ends the auction 1.5 s from now, so the same push now reaches the
        // ended state.
        backend.reschedule(205, start, end);
        waitPast(end);
        backend.pushAuctionUpdate(205);
        assertTrue(AppTestSupport.waitUntil(() -> text(rebate, R.id.view_auction_info_status).equals("已结束")));
        // Once ended, the bid button is gone and the price view is disabled.
        assertEquals(View.GONE, rebate.findViewById(R.id.at_rebate_detail_rebate_btn).getVisibility());
        assertFalse(rebate.findViewById(R.id.at_rebate_detail_price_tv).isEnabled());
    }

    private static void waitPast(long time) {
        // Polls System.currentTimeMillis because the rescheduled times are built from the wall
        // clock.
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > time);
    }

    /** The texts of one view in every row of a record screen's list. */
    private static List<String> recordColumn(Activity records, int id) {
        // Both record screens put their list under at_rebate_record_refresh. getView with a null
        // convertView inflates every row, including those off screen, and rows without the view
        // are skipped.
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.at_rebate_record_refresh)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<String> column = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView view = adapter.getView(i, null, list).findViewById(id);
            if (view != null) column.add(view.getText().toString());
        }
        return column;
    }

    private static List<String> productValues(Activity detail) {
        List<String> values = new ArrayList<>();
        ViewGroup product = detail.findViewById(R.id.at_rebate_detail_product_info);
        for (int i = 0; i < product.getChildCount(); i++) {
            // Takes one value per product row, from the right-hand text view of each.
            values.add(((TextView) product.getChildAt(i).findViewById(R.id.view_info_part_product_right_tv)).getText().toString());
        }
        return values;
    }

    /** The user sets the reminder on another phone, so this screen does not know of it. */
    private static void remindFromAnotherPhone(long pid) throws IOException {
        // Posts the reminder straight to the backend with the logged-in token, so the screen is
        // not told. With doOutput set the request is a POST, and getResponseCode sends it.
        HttpURLConnection post = (HttpURLConnection) new URL(AppTestSupport.backend().baseUrl() + "/api/concernit").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("token=" + UserInfoBo.getUserToken() + "&aid=" + pid
                + "&type=2&reminderType=2&isAdd=1&initiative=1").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        post.disconnect();
    }
}
