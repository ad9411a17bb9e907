/*
 * Exercises the guess-auction deposit screen and the rebate-auction bid screen against the test
 * backend, paying by balance with wrong and right pay passwords, through Alipay, UnionPay and
 * WeChat, which all come back cancelled, and by coupon. Two helpers bring a detail screen to the
 * point of paying: openPurchaseDetailReadyToPay guesses when needed until the button offers the
 * deposit, openRebateBid lets another user lead and confirms a bid. Each payment screen is built
 * from the intent its detail recorded, and results are handed back through receiveResult, so the
 * detail's reaction is checked by hand. Balances and bid counts are read from the backend before
 * and after each payment.
 */
package com.os.bdauction.activity;

import static com.os.bdauction.activity.DetailScreens.answerDialog;
import static com.os.bdauction.activity.DetailScreens.build;
import static com.os.bdauction.activity.DetailScreens.click;
import static com.os.bdauction.activity.DetailScreens.pay;
import static com.os.bdauction.activity.DetailScreens.text;
import static com.os.bdauction.activity.DetailScreens.type;
import static com.os.bdauction.activity.DetailScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.os.bdauction.AppTestSupport;
import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.utils.MoneyFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Paying the guess deposit, the rebate bid and the WeChat pay result entry. */
@RunWith(RobolectricTestRunner.class)
public class PayDepositAndBidTest {
    /**
     * Auction ids in the test backend: the purchase preview used for the guess deposit and the
     * rebate auction used for bids.
     */
    private static final long PURCHASE_AUCTION = 202;
    private static final long REBATE_AUCTION = 108;
    /**
     * Shared backend whose users, auctions and recorded payments the assertions read.
     */
    private final BackendServer backend = AppTestSupport.backend();

    @Test
    public void guessDepositByBalanceRefusesAWrongPasswordThenPaysThenIsShortOfBalance() {
        Activity detail = openPurchaseDetailReadyToPay();
        click(detail, R.id.view_guess_btn_left_btn);
        Intent payIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity payScreen = build(payIntent);
        // The same screen open twice: the balance the second one loaded is spent by the first.
        Activity staleScreen = build(payIntent);
        double before = balance();
        String shown = MoneyFormatter.formatMoney(before) + "元";
        // Both screens must have loaded the same balance, formatted as the app shows money and
        // suffixed with yuan.
        assertTrue(AppTestSupport.waitUntil(() -> text(staleScreen, R.id.channel_balance_quantity_tv).equals(shown)
                && text(payScreen, R.id.channel_balance_quantity_tv).equals(shown)));
        assertTrue(AppTestSupport.visibleTexts(payScreen).containsAll(Arrays.asList("交定金", "定金  200元", shown)));

        pay(payScreen, R.id.channel_balance_container, "654321");
        // A wrong password is answered by a dialog, dismissed here, and leaves the balance as it
        // was.
        assertEquals("您输入的密码错误，请重新输入", answerDialog(false));
        assertEquals(before, balance(), 0.001);
        pay(payScreen, R.id.channel_balance_container, AppTestSupport.PAY_PASSWORD);
        assertTrue(AppTestSupport.waitUntil(payScreen::isFinishing));
        // A paid deposit closes the screen with PAY_RESULT_SUCCESS and takes the 200 yuan deposit
        // from the balance.
        assertEquals(PayGuessAuctionDepositActivity.PAY_RESULT_SUCCESS, shadowOf(payScreen).getResultCode());
        assertEquals(before - 200, balance(), 0.001);
        // Robolectric does not deliver results by itself, so the detail receives the success code
        // by hand and must show its success toast.
        shadowOf(detail).receiveResult(payIntent, PayGuessAuctionDepositActivity.PAY_RESULT_SUCCESS, null);
        assertEquals(GuessAuctionDetailActivity.PAY_DEPOSIT_SUCCESS_TOAST, ShadowToast.getTextOfLatestToast());

        // The second screen still shows the old balance, yet its payment is refused with an
        // insufficient-balance toast and the balance stays 200 lower.
        pay(staleScreen, R.id.channel_balance_container, AppTestSupport.PAY_PASSWORD);
        waitForToast("余额不足");
        assertFalse(staleScreen.isFinishing());
        assertEquals(before - 200, balance(), 0.001);
    }

    @Test
    public void guessDepositThroughThirdPartiesIsNeverPaidAndByCouponIs() {
        Activity detail = openPurchaseDetailReadyToPay();
        click(detail, R.id.view_guess_btn_left_btn);
        Intent payIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity payScreen = build(payIntent);
        int payments = backend.payments().size();
        assertThirdPartiesCancelled(payScreen);
        // Only the requests made during the three cancelled attempts are kept, one per channel.
        List<JSONObject> recorded = backend.payments().subList(payments, backend.payments().size());
        assertEquals(3, recorded.size());
        for (JSONObject payment : recorded) {
            assertEquals("deposit", payment.getString("kind"));
            // Each request is a deposit of 200, and none is marked paid.
            assertEquals("200", payment.getJSONObject("params").getString("deposit"));
            assertFalse(payment.getBooleanValue("paid"));
        }
        // The server's word that a third-party deposit failed shows no success on the detail.
        int toasts = ShadowToast.shownToastCount();
        backend.pushDepositFailed(UserInfoBo.getUserId(), PURCHASE_AUCTION);
        // Gives the pushed message time to arrive before the toast count is compared.
        AppTestSupport.settle(1000);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // The coupon channel needs no password; it opens the coupon chooser for a result.
        pay(payScreen, R.id.channel_coupon_container, null);
        ShadowActivity.IntentForResult chooser = shadowOf(payScreen).getNextStartedActivityForResult();
        Activity coupons = build(chooser.intent);
        // The chooser lists deposit coupons and offers one worth 200 yuan, the deposit's amount.
        assertTrue(AppTestSupport.visibleTexts(coupons).containsAll(Arrays.asList("选择定金券", "200元")));
        click(coupons, R.id.at_choose_coupon_confirm_btn);
        assertTrue(AppTestSupport.waitUntil(coupons::isFinishing));
        // Whatever code the chooser finished with is passed on, and the pay screen then closes as
        // paid.
        shadowOf(payScreen).receiveResult(chooser.intent, shadowOf(coupons).getResultCode(), null);
        assertTrue(payScreen.isFinishing());
        assertEquals(PayGuessAuctionDepositActivity.PAY_RESULT_SUCCESS, shadowOf(payScreen).getResultCode());
    }

    @Test
    public void rebateBidByBalancePlacesTheBidAndItsResultUpdatesTheDetail() {
        Activity detail = openRebateBid();
        // The confirmed bid in openRebateBid started the bid screen without asking for a result.
        Activity bidScreen = build(shadowOf(detail).getNextStartedActivity());
        assertTrue(AppTestSupport.visibleTexts(bidScreen).contains("交保证金"));
        // The bid count before paying, so exactly one new bid can be checked.
        int bids = backend.auction(REBATE_AUCTION).getIntValue("bidCnt");

        pay(bidScreen, R.id.channel_balance_container, "111111");
        assertEquals("您输入的密码错误，请重新输入", answerDialog(false));
        pay(bidScreen, R.id.channel_balance_container, AppTestSupport.PAY_PASSWORD);
        waitForToast("您已成功出价");
        assertTrue(bidScreen.isFinishing());
        assertEquals(bids + 1, backend.auction(REBATE_AUCTION).getIntValue("bidCnt"));
        // The detail learns of the bid without being reopened; its button turns to the leading
        // label and the bid count rises by one.
        assertTrue(AppTestSupport.waitUntil(() -> text(detail, R.id.at_rebate_detail_rebate_btn).equals("领先中")));
        assertEquals("已出价(次)\n" + (bids + 1), text(detail, R.id.at_rebate_detail_hasBid_count));
        // The user's own profit line no longer ends in zero once the bid is placed.
        assertTrue(AppTestSupport.waitUntil(() -> !text(detail, R.id.view_rebate_detail_myself_tital_profit).endsWith("\n0.00")));

        // outbid, the next bid asks only for the rise of the deposit over what the user holds on it: two steps
        backend.bidAs(10002, REBATE_AUCTION);
        assertTrue(AppTestSupport.waitUntil(() -> text(detail, R.id.at_rebate_detail_rebate_btn).equals("立即出价")));
        JSONObject auction = backend.auction(REBATE_AUCTION);
        // The next bid is the current price plus one step.
        long next = auction.getLongValue("curPrice") + auction.getLongValue("step");
        click(detail, R.id.at_rebate_detail_rebate_btn);
        click(detail, R.id.keyboard_confirm);
        // Only the confirm dialog's text is checked and the bid is declined; with a step of 10 it
        // asks for 20 more deposit.
        assertEquals("您的出价为" + next + "元\n需追加保证金" + 2 * auction.getLongValue("step") + "元\n是否确认出价?", answerDialog(false));
    }

    @Test
    public void rebateBidThroughThirdPartiesIsNeverPaidAndByCouponIs() {
        Activity detail = openRebateBid();
        Activity bidScreen = build(shadowOf(detail).getNextStartedActivity());
        int bids = backend.auction(REBATE_AUCTION).getIntValue("bidCnt");
        assertThirdPartiesCancelled(bidScreen);
        // Cancelled third-party payments must not place a bid.
        assertEquals(bids, backend.auction(REBATE_AUCTION).getIntValue("bidCnt"));

        pay(bidScreen, R.id.channel_coupon_container, null);
        ShadowActivity.IntentForResult chooser = shadowOf(bidScreen).getNextStartedActivityForResult();
        Activity coupons = build(chooser.intent);
        // The rebate screen lists general coupons, one of 100 yuan, unlike the deposit coupons of
        // the guess screen.
        assertTrue(AppTestSupport.visibleTexts(coupons).containsAll(Arrays.asList("选择优惠券", "100元")));
        click(coupons, R.id.at_choose_coupon_confirm_btn);
        assertTrue(AppTestSupport.waitUntil(coupons::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        shadowOf(bidScreen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(bidScreen.isFinishing());
        // Paying by coupon places the bid, and the detail shows the user leading.
        assertEquals(bids + 1, backend.auction(REBATE_AUCTION).getIntValue("bidCnt"));
        assertTrue(AppTestSupport.waitUntil(() -> text(detail, R.id.at_rebate_detail_rebate_btn).equals("领先中")));
    }

    /** Alipay and UnionPay answer cancelled; WeChat's answer comes through its entry screen and the bus. */
    private static void assertThirdPartiesCancelled(Activity payScreen) {
        // Null skips the pay password, which only the balance channel asks for.
        pay(payScreen, R.id.channel_ZHI_FU_BAO_container, null);
        waitForToast("支付已取消");
        pay(payScreen, R.id.channel_UnionPay_container, null);
        DetailScreens.unionPayAnswer(payScreen, null);
        waitForToast("用户取消了支付");
        // UnionPay's cancel toast has the same text as WeChat's, so clearing toasts makes the
        // check below see WeChat's own.
        ShadowToast.reset();
        pay(payScreen, R.id.channel_WEI_XIN_container, null);
        Activity weChat = DetailScreens.weChatAnswer(payScreen);
        assertTrue(weChat.isFinishing());
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
        // A cancelled payment leaves the pay screen open for another channel.
        assertFalse(payScreen.isFinishing());
    }

    /** The purchase preview's detail, after a right guess when none was made yet: its button pays the deposit. */
    private static Activity openPurchaseDetailReadyToPay() {
        DetailScreens.login();
        Activity detail = DetailScreens.openFromHome(PURCHASE_AUCTION);
        // Guesses 1680 and confirms only when the button still offers a guess, so the method works
        // whether or not a guess is already held.
        if (text(detail, R.id.view_guess_btn_left_btn).equals("立即竞猜")) {
            click(detail, R.id.view_guess_btn_left_btn);
            type(detail, 1680);
            click(detail, R.id.keyboard_confirm);
            answerDialog(true);
        }
        // The deposit label appears only after the backend has accepted the guess.
        assertTrue(AppTestSupport.waitUntil(() -> text(detail, R.id.view_guess_btn_left_btn).equals("付定金")));
        return detail;
    }

    /** The rebate auction's detail, outbid by another user, after a bid at the lowest price is confirmed. */
    private Activity openRebateBid() {
        // Another user's bid first makes the detail offer a bid rather than show the user leading.
        backend.bidAs(10002, REBATE_AUCTION);
        DetailScreens.login();
        Activity detail = DetailScreens.openFromHome(REBATE_AUCTION);
        assertEquals("立即出价", text(detail, R.id.at_rebate_detail_rebate_btn));
        click(detail, R.id.at_rebate_detail_rebate_btn);
        // The keypad is confirmed without typing, and the dialog's acceptance starts the bid
        // screen the caller builds.
        click(detail, R.id.keyboard_confirm);
        answerDialog(true);
        return detail;
    }

    private double balance() {
        // Reads the test user's available balance straight from the backend, not from the screen.
        return backend.user(DetailScreens.MOBILE).getDoubleValue("availablebalance");
    }
}
