/*
 * Drives the wallet screens under Robolectric against the test backend and checks texts, toasts,
 * started intents and backend state such as payments, balances and withdrawal records. A test logs
 * in as a seeded user or registers a new one, then opens a screen from an intent. Most steps
 * follow the same cycle: `click` a view, `settle`, take the next started intent with `next`, and
 * build that screen with `open`. Screens started for a result get their answer back through
 * `returnResult`, and slow server replies are awaited with `until`, which fails with "timed out".
 * The static helpers are shared with other tests in the package.
 */
package com.os.bdauction.activity;

import static com.os.bdauction.AppTestSupport.settle;
import static com.os.bdauction.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.AppTestSupport;
import com.os.bdauction.R;
import com.os.bdauction.bo.BankListBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.pojo.MyAccount;
import com.os.bdauction.widget.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** My wallet, recharge, withdraw, bank card, the record lists. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    static final String RICH_MOBILE = "13900139000"; // identified, pay password 123456, no card in the seed

    @Test
    public void walletShowsTheBalancesAndOpensItsScreens() {
        AppTestSupport.login();
        // Expected balances are read from the backend's user record, so the assertions follow
        // whatever the seed holds.
        JSONObject user = AppTestSupport.backend().user(AppTestSupport.MOBILE);
        TabActivity tab = meTab();
        click(tab, R.id.fg_mine_my_wallet);
        // A failed load offers a reload.
        AppTestSupport.serverDown();
        MyWalletActivity wallet = openNext(tab);
        AppTestSupport.serverUpAndReload(wallet.findViewById(R.id.wallet_loading_view));
        until(() -> text(wallet, R.id.wallet_account).length() > 0);
        double balance = user.getDoubleValue("availablebalance"), frozen = user.getDoubleValue("freezebalance");
        // The total is available plus frozen, formatted by `yuan`: 1500 and 500 give "2,000.00元".
        assertEquals(yuan(balance + frozen), text(wallet, R.id.wallet_account));
        assertEquals(yuan(balance), text(wallet, R.id.wallet_balance));
        assertEquals(yuan(frozen), text(wallet, R.id.wallet_frozen));
        assertEquals(yuan(user.getDoubleValue("heaprebate")), text(wallet, R.id.wallet_all_reward));

        // `entries` and `screens` are paired by index: each button must start the screen at the
        // same position.
        int[] entries = {R.id.wallet_recharge, R.id.wallet_withdraw, R.id.wallet_check_income_and_expense_detail,
                R.id.wallet_check_reward_detail, R.id.wallet_check_deposit_record, R.id.wallet_check_withdraw_record};
        Class<?>[] screens = {RechargeActivity.class, WithdrawActivity.class, IncomeAndExpenseDetailActivity.class,
                RewardDetailActivity.class, DepositRecordActivity.class, WithdrawRecordActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(wallet, entries[i]);
            Intent intent = next(wallet);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the withdraw screen receives the account, carrying the same available balance
            // the wallet showed.
            if (screens[i] == WithdrawActivity.class) {
                MyAccount account = intent.getParcelableExtra(MyAccount.class.getName());
                assertEquals(balance, account.getAvailablebalance(), 0.001);
            }
        }
    }

    @Test
    public void rechargeRefusesNoAmountAndEveryChannelEndsUnpaid() {
        AppTestSupport.login();
        double balance = AppTestSupport.backend().user(AppTestSupport.MOBILE).getDoubleValue("availablebalance");
        RechargeActivity recharge = open(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        // With no amount the button only toasts; "0" then fails the minimum of 1.
        click(recharge, R.id.recharge_btn);
        assertEquals("请输入您要充值的金额", toast());
        type(recharge, R.id.recharge_amount_edt, "0");
        click(recharge, R.id.recharge_btn);
        assertEquals("输入金额不能小于1元", toast());

        // WeChat is checked first; its answer comes back through WXPayEntryActivity on the bus.
        int paymentsBefore = AppTestSupport.backend().payments().size();
        type(recharge, R.id.recharge_amount_edt, "100");
        click(recharge, R.id.recharge_btn);
        // The answer is given only after the backend has recorded the payment, so the screen is
        // waiting for it.
        until(() -> AppTestSupport.backend().payments().size() > paymentsBefore);
        DetailScreens.weChatAnswer(recharge);
        settle(200);
        assertEquals("用户取消了支付", toast());

        // `channels` and `rows` are paired by index: the channel code and the toast expected after
        // its attempt.
        String[][] channels = {{"zfb", "支付已取消"}, {"yl", "用户取消了支付"}};
        int[] rows = {R.id.channel_ZHI_FU_BAO_container, R.id.channel_UnionPay_container};
        for (int i = 0; i < rows.length; i++) {
            click(recharge, rows[i]);
            // Cleared so that the wait below sees this channel's toast and not the one left from
            // the previous attempt.
            ShadowToast.reset();
            click(recharge, R.id.recharge_btn);
            // The UnionPay row needs an answer handed in; a null answer must end as a cancel.
            if (rows[i] == R.id.channel_UnionPay_container) {
                DetailScreens.unionPayAnswer(recharge, null);
            }
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(channels[i][1], toast());
        }
        List<JSONObject> payments = AppTestSupport.backend().payments();
        List<String> sent = new ArrayList<>();
        // Each new payment becomes "channel money paid", e.g. "wx 100 false", in the order the
        // backend recorded them.
        for (JSONObject p : payments.subList(paymentsBefore, payments.size())) {
            sent.add(p.getString("channel") + " " + p.getJSONObject("params").getString("money") + " " + p.getBoolean("paid"));
        }
        assertEquals(Arrays.asList("wx 100 false", "zfb 100 false", "yl 100 false"), sent);
        assertFalse(recharge.isFinishing());
        // No attempt was paid, so the user's available balance on the backend must be unchanged.
        assertEquals(balance, AppTestSupport.backend().user(AppTestSupport.MOBILE).getDoubleValue("availablebalance"), 0.001);

        // The plugin's answer "success" is the one that closes the screen.
        click(recharge, R.id.recharge_btn);
        DetailScreens.unionPayAnswer(recharge, "success");
        assertEquals("支付成功", toast());
        assertTrue(recharge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
    }

    @Test
    public void withdrawToANewlyBoundCard() {
        loginAs(RICH_MOBILE);
        double balance = AppTestSupport.backend().user(RICH_MOBILE).getDoubleValue("availablebalance");
        MyWalletActivity wallet = open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        until(() -> text(wallet, R.id.wallet_balance).length() > 0);
        click(wallet, R.id.wallet_check_withdraw_record);
        // Opened first to count the existing withdrawals; the screen stays open and is refreshed
        // at the end.
        WithdrawRecordActivity records = openNext(wallet);
        PullToRefreshListView refresh = records.findViewById(R.id.comm_refreshListView);
        until(((LoadingView) records.findViewById(R.id.comm_loading))::isLoadingSuccess);
        int withdrawals = refresh.getRefreshableView().getAdapter().getCount();

        click(wallet, R.id.wallet_withdraw);
        WithdrawActivity withdraw = openNext(wallet);
        until(() -> text(withdraw, R.id.at_withdraw_info).length() > 0);
        // The fee rule and the minimum amount are shown in the info text the server supplied.
        assertTrue(text(withdraw, R.id.at_withdraw_info).contains("手续费为提现金额的3.0%，最低2元"));
        assertTrue(text(withdraw, R.id.at_withdraw_info).contains("单笔提现金额不少于2元"));
        assertTrue(visibleTexts(withdraw).contains("添加银行卡"));

        // Bind a card: the holder is the masked real name, the bank comes from the bank list.
        click(withdraw, R.id.at_withdraw_choose_card_container);
        // The request is kept so the card screen's result can be handed back to the withdraw
        // screen later.
        IntentForResult cardRequest = shadowOf(withdraw).getNextStartedActivityForResult();
        BankCardActivity card = open(cardRequest.intent);
        // The holder field arrives already filled with the masked real name; committing with no
        // card number is refused.
        assertEquals("王*", text(card, R.id.at_bank_card_input_owner_name));
        click(card, R.id.at_bank_card_btn_commit);
        assertEquals("请填写银行卡号", toast());
        type(card, R.id.at_bank_card_input_card_no, "6225880112345678");
        click(card, R.id.at_bank_card_choose_bank);
        IntentForResult bankRequest = shadowOf(card).getNextStartedActivityForResult();
        BankListActivity banks = open(bankRequest.intent);
        ListView bankList = banks.findViewById(R.id.bank_list);
        View sidebar = banks.findViewById(R.id.bank_sidebar);
        // Touching the last pixel row of the sidebar must scroll the list to the first bank under
        // Z, with a Y bank just above it.
        touch(sidebar, sidebar.getHeight() - 1); // the letter Z
        settle(100);
        assertTrue(bankList.getFirstVisiblePosition() > 0);
        String first = (String) bankList.getAdapter().getItem(bankList.getFirstVisiblePosition());
        assertEquals("Z", BankListBo.getFirstLetterInPinYin(first));
        assertEquals("Y", BankListBo.getFirstLetterInPinYin(
                (String) bankList.getAdapter().getItem(bankList.getFirstVisiblePosition() - 1)));
        // A search with no match empties the list and quotes the query in the empty text; one that
        // matches leaves one bank.
        type(banks, R.id.bank_search, "花旗");
        assertEquals(0, bankList.getAdapter().getCount());
        assertEquals("没有搜索到\"花旗\"", text(banks, R.id.bank_search_empty));
        type(banks, R.id.bank_search, "招商");
        assertEquals(1, bankList.getAdapter().getCount());
        // The item click gets no view and only position 0, the single search hit.
        bankList.performItemClick(null, 0, 0);
        returnResult(card, bankRequest, banks);
        // The list the server gave (banklist) is kept for the next time the list opens.
        ListView again = open(bankRequest.intent).findViewById(R.id.bank_list);
        assertEquals(17, again.getAdapter().getCount());
        assertEquals("招商银行", text(card, R.id.at_bank_card_choose_bank));
        click(card, R.id.at_bank_card_btn_commit);
        assertEquals("请选择开户地区", toast());
        click(card, R.id.at_bank_card_choose_area);
        pickRegion("广东省", "深圳市");
        // Only the province and city, each followed by two spaces, are checked; the area after
        // them is the picker's first.
        assertTrue(text(card, R.id.at_bank_card_choose_area).startsWith("广东省  深圳市  "));
        type(card, R.id.at_bank_card_choose_branch, "科技园支行");
        click(card, R.id.at_bank_card_btn_commit);
        // The commit goes to the server, so the screen's finish is awaited before the toast and
        // the result are checked.
        until(card::isFinishing);
        assertEquals("设置成功", toast());
        returnResult(withdraw, cardRequest, card);
        assertEquals("开户银行  招商银行", text(withdraw, R.id.at_withdraw_bank));
        // The card number keeps its first and last four digits: 6225880112345678 shows as
        // "6225****5678".
        assertEquals("银行卡号  6225****5678", text(withdraw, R.id.at_withdraw_bank_number));
        assertEquals("真实姓名  王*", text(withdraw, R.id.at_withdraw_real_name));

        // The amount checks, then the pay password (a wrong one first).
        click(withdraw, R.id.at_withdraw_next);
        assertEquals("请输入您要提现的金额", toast());
        type(withdraw, R.id.at_withdraw_amount_input, "1");
        // 3% of 1 yuan is 0.03, below the 2-yuan minimum fee, so "2.00" is shown; later 100 yuan
        // gives 3.00.
        assertEquals("提现手续费（费率3.00%）：2.00元", text(withdraw, R.id.at_withdraw_amount_fee));
        click(withdraw, R.id.at_withdraw_next);
        assertEquals("提现金额小于2元，无法申请提现", toast());
        // An 11-digit amount is met with the same toast as an empty field.
        type(withdraw, R.id.at_withdraw_amount_input, "99999999999");
        click(withdraw, R.id.at_withdraw_next);
        assertEquals("请输入您要提现的金额", toast());
        // The balance truncated to whole yuan, plus one, is always above the balance, so the
        // balance check refuses it.
        type(withdraw, R.id.at_withdraw_amount_input, String.valueOf((long) balance + 1));
        click(withdraw, R.id.at_withdraw_next);
        assertEquals("您的余额不足", toast());
        // The field takes whole yuan: a decimal point typed on its keyboard is not taken.
        type(withdraw, R.id.at_withdraw_amount_input, "10");
        // Keys go to the field one by one, as typed, after "10" was set; the period must not reach
        // the text.
        for (int key : new int[]{KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            withdraw.findViewById(R.id.at_withdraw_amount_input).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertFalse(text(withdraw, R.id.at_withdraw_amount_input).contains("."));
        type(withdraw, R.id.at_withdraw_amount_input, "100");
        assertEquals("提现手续费（费率3.00%）：3.00元", text(withdraw, R.id.at_withdraw_amount_fee));
        click(withdraw, R.id.at_withdraw_next);
        payPassword("111111");
        // The password check is on the server, so the refusal toast is polled.
        until(() -> "支付密码错误".equals(toast()));
        click(withdraw, R.id.at_withdraw_next);
        payPassword(AppTestSupport.PAY_PASSWORD);
        until(withdraw::isFinishing);
        assertEquals("申请成功", toast());
        // The available balance falls by exactly the 100 asked.
        assertEquals(balance - 100, AppTestSupport.backend().user(RICH_MOBILE).getDoubleValue("availablebalance"), 0.001);

        // The next withdrawal finds the card through myBanks.
        click(wallet, R.id.wallet_withdraw);
        WithdrawActivity next = openNext(wallet);
        // A new withdraw screen must show the bound card without the card screen being involved.
        until(() -> text(next, R.id.at_withdraw_bank).equals("开户银行  招商银行"));

        // Pulling the withdrawal list brings the new withdrawal in on top.
        refresh.setRefreshing();
        // New rows come in on top, so row 0 must be the 100-yuan withdrawal to the new card.
        until(() -> refresh.getRefreshableView().getAdapter().getCount() == withdrawals + 1);
        assertTrue(row(refresh.getRefreshableView(), 0).containsAll(
                Arrays.asList("提现金额：100元", "正在审核", "招商银行  6225880112345678")));
    }

    @Test
    public void withdrawSendsANewUserToRealNameAndPayPassword() {
        newUser();
        MyWalletActivity wallet = open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        until(() -> text(wallet, R.id.wallet_balance).length() > 0);
        click(wallet, R.id.wallet_withdraw);
        WithdrawActivity withdraw = openNext(wallet);
        // The real-name dialog appears as the screen opens; its positive button must start the
        // real-name screen.
        Dialog realName = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(realName).contains("您尚未实名认证，无法提现"));
        realName.findViewById(R.id.dialog_configurable_positive_btn).performClick();
        assertEquals(RealNameAuthenticationActivity.class.getName(), next(withdraw).getComponent().getClassName());

        click(withdraw, R.id.at_withdraw_next);
        // Next is pressed without a pay password set, so another dialog shows; its positive button
        // leads to the password reset screen.
        Dialog payPassword = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(payPassword).contains("您尚未设置支付密码"));
        payPassword.findViewById(R.id.dialog_configurable_positive_btn).performClick();
        assertEquals(ResetPayPasswordActivity.class.getName(), next(withdraw).getComponent().getClassName());
    }

    @Test
    public void recordListsShowTheEntriesAndOneEntryInDetail() {
        AppTestSupport.login();
        MyWalletActivity wallet = open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        int[] entries = {R.id.wallet_check_income_and_expense_detail, R.id.wallet_check_reward_detail,
                R.id.wallet_check_deposit_record, R.id.wallet_check_withdraw_record};
        // The oldest entry of each list is the seed's, whatever later tests added on top.
        String[][] oldest = {{"充值", "金额：2,000元", "流水号：RC20001"}, {"金额：12.5元", "流水号："},
                {"支付定金", "冻结：100元"}, {"提现金额：50元", "失败", "建设银行  6217000010001234"}};
        Activity cashFlow = null;
        for (int i = 0; i < entries.length; i++) {
            click(wallet, entries[i]);
            Activity list = openNext(wallet);
            PullToRefreshListView refresh = list.findViewById(R.id.comm_refreshListView);
            ListView listView = refresh.getRefreshableView();
            until(() -> listView.getAdapter().getCount() > 0);
            // New entries come first, so the last position holds the oldest entry.
            List<String> row = row(listView, listView.getAdapter().getCount() - 1);
            assertTrue(row.toString(), row.containsAll(Arrays.asList(oldest[i])));
            // Pulling must start a refresh, and the refresh must end once the reload finishes.
            refresh.setRefreshing();
            assertTrue(refresh.isRefreshing());
            until(() -> !refresh.isRefreshing());
            // Only the cash-flow list is kept; a row built for its last position is clicked to
            // open that entry's detail.
            if (i == 0) {
                cashFlow = list;
                listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView).performClick();
            }
        }
        AccountRecordDetailActivity detail = openNext(cashFlow);
        assertEquals("金额：2,000元", text(detail, R.id.line_detail_amount));
        assertEquals("充值", text(detail, R.id.line_detail_introduce));
        assertEquals("状态：交易成功", text(detail, R.id.line_detail_status));
        assertEquals("转账账号：支付宝", text(detail, R.id.line_detail_payAccount));
        assertEquals("流水号：RC20001", text(detail, R.id.line_detail_line_no));
        // The creation time varies from run to run, so only its label is checked.
        assertTrue(text(detail, R.id.line_detail_create_tiem).startsWith("创建时间："));
    }

    @Test
    public void recordListsOfANewUserShowTheirEmptyTexts() {
        newUser();
        MyWalletActivity wallet = open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        int[] entries = {R.id.wallet_check_income_and_expense_detail, R.id.wallet_check_reward_detail,
                R.id.wallet_check_deposit_record, R.id.wallet_check_withdraw_record};
        String[] empty = {"您目前还没有收支明细", "您目前没有任何奖励明细", "您还没有保证金记录", "您暂时还没有提现记录"};
        for (int i = 0; i < entries.length; i++) {
            click(wallet, entries[i]);
            Activity list = openNext(wallet);
            // A new user's lists load empty: wait until loading succeeds, then expect no rows and
            // the list's own empty text.
            until(((LoadingView) list.findViewById(R.id.comm_loading))::isLoadingSuccess);
            assertEquals(0, ((PullToRefreshListView) list.findViewById(R.id.comm_refreshListView))
                    .getRefreshableView().getAdapter().getCount());
            assertTrue(visibleTexts(list).contains(empty[i]));
        }
    }

    // ---------------------------------------------------------------- helpers (also used by OrderAddressTest)

    /** The tab screen on its ME tab, as a user opens it. */
    static TabActivity meTab() {
        // `setup()` runs the screen through create, start and resume before the ME tab is clicked.
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        click(tab, R.id.view_tab_mine);
        return tab;
    }

    static void loginAs(String mobile) {
        // Login answers through callbacks, so completion is signalled through the flag that
        // `until` polls; a refusal throws with its code.
        AtomicBoolean done = new AtomicBoolean();
        UserInfoBo.login(mobile, AppTestSupport.PASSWORD, info -> done.set(true), code -> {
            throw new AssertionError("login refused: " + code);
        });
        until(done::get);
    }

    /** Registers and logs in a new user (no card, no address, no records, not identified, no pay password). */
    static String newUser() {
        String mobile;
        do {
            // "150" plus the last eight digits of `nanoTime`, e.g. …12345678 gives "15012345678";
            // the loop retries until the backend has no such user.
            mobile = String.format(Locale.ROOT, "150%08d", System.nanoTime() % 100_000_000L);
        } while (AppTestSupport.backend().user(mobile) != null);
        AtomicBoolean sent = new AtomicBoolean(), done = new AtomicBoolean();
        // The code must be sent first; `lastSmsCode` then reads it from the backend to register
        // with.
        UserInfoBo.sendVerificationCodeForRegister(mobile, code -> sent.set(true));
        until(sent::get);
        UserInfoBo.register(mobile, AppTestSupport.backend().lastSmsCode(mobile), "abc123", info -> done.set(true), null);
        until(done::get);
        return mobile;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The screen class is loaded from the intent's component name; `T` is unchecked, so a
            // wrong target type fails at the caller.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent next(Activity activity) {
        // Null when nothing was started, which the assertion turns into a failure.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    static <T extends Activity> T openNext(Activity activity) {
        return open(next(activity));
    }

    /** Hands the finished activity's result to the one that started it for a result. */
    static void returnResult(Activity caller, IntentForResult request, Activity finished) {
        // The finished screen must have called finish; its result code and intent are given to the
        // caller as its activity result.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle(300);
    }

    /** A click, then the looper runs (ButterKnife's clicks take one click per looper turn). */
    static void click(Activity activity, int id) {
        // `performClick` returns false when no listener handled it, which fails the click.
        assertTrue(activity.findViewById(id).performClick());
        settle(300);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Null when no toast was shown since the last reset.
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    static void until(BooleanSupplier condition) {
        // `waitUntil` gives false when the condition does not hold in time.
        assertTrue("timed out", AppTestSupport.waitUntil(condition));
    }

    static String yuan(double amount) {
        // `Locale.US` fixes the comma grouping and the decimal point: 2000 gives "2,000.00元".
        return String.format(Locale.US, "%,.2f元", amount);
    }

    /** The texts of one list row as the adapter draws it. */
    static List<String> row(ListView list, int position) {
        List<String> texts = new ArrayList<>();
        // A fresh row built with no recycled view, holding only what the adapter binds for that
        // position.
        collect(list.getAdapter().getView(position, null, list), texts);
        return texts;
    }

    static List<String> dialogTexts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Walks the tree depth-first, skipping hidden or gone subtrees and empty texts; buttons count
     * as well, being text views.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Types the password into the pay-password dialog that is showing. */
    static void payPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_balance_pay_focus_et)).setText(password);
        settle(100);
    }

    /** Turns the showing region picker to the province and city (their first area) and confirms. */
    static void pickRegion(String province, String city) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        turn(dialog.findViewById(R.id.dialog_address_province_picker), province);
        turn(dialog.findViewById(R.id.dialog_address_city_picker), city);
        dialog.findViewById(R.id.dialog_address_confirm).performClick();
        settle(100);
    }

    private static void turn(NumberPicker picker, String value) {
        // A value not on the picker's list gives index -1 and fails with that value as the
        // message.
        int index = Arrays.asList(picker.getDisplayedValues()).indexOf(value);
        assertTrue(value, index >= 0);
        int old = picker.getValue();
        picker.setValue(index);
        // `setValue` does not notify the listener, so it is called by hand with the old and new
        // index so the dependent pickers follow.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, index);
    }

    private static void touch(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // A down event at the view's horizontal middle, with no up; it is recycled once
        // dispatched.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }
}
