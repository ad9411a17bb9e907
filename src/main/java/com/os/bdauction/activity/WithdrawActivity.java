/*
 * Android screen for requesting a cash withdrawal to a bound bank card. onCreate reads an optional
 * account from the intent, then loadNeedData fires four requests: bank card, fee rate, minimum
 * amount and minimum fee. Each success marks a named condition on a Barrier, and once all four are
 * marked, onAllRequestSuccess fills the caption and ends loading. The next button validates the
 * amount in a fixed order, then opens a password dialog whose confirmation sends the withdrawal.
 * Every request and the bus registration are undone through beforeOnDestroy.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.BankBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.bo.WithdrawBo;
import com.os.bdauction.dialog.ConfirmDialog;
import com.os.bdauction.dialog.PayDialog;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.MyAccount;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UserBank;
import com.os.bdauction.utils.Barrier;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.widget.LoadingView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * 提现界面
 */
public class WithdrawActivity extends BaseActivity {

    /**
     * The account may be null; it travels under the MyAccount class name, the same key onCreate
     * reads back.
     */
    public static void startWithAccount(Context context, @Nullable MyAccount account) {
        Intent starter = new Intent(context, WithdrawActivity.class)
                .putExtra(MyAccount.class.getName(), account);
        context.startActivity(starter);
    }

    @Bind(R.id.at_withdraw_amount_input)
    EditText txtWithDrawAmount;
    @Bind(R.id.at_withdraw_amount_fee)
    TextView mFee;
    @Bind(R.id.at_withdraw_bank)
    TextView mBankName;
    @Bind(R.id.at_withdraw_bank_number)
    TextView mBankNumber;
    @Bind(R.id.at_withdraw_real_name)
    TextView mRealName;
    @Bind(R.id.at_withdraw_choose_card_container)
    RelativeLayout mSetBankCardContainer;
    @Bind(R.id.at_withdraw_confirm_card_container)
    RelativeLayout mBankCardInfoContainer;
    @Bind(R.id.at_withdraw_loading)
    LoadingView mLoadingView;
    @Bind(R.id.at_withdraw_info)
    TextView mWithdrawInfo;

    /**
     * The fee rate is counted in ten-thousandths, so the default 300 gives 300 / 10000 = 0.03, a
     * 3% fee.
     */
    private static final double FACTORAGE_DENOMINATOR = 10000.0;
    /**
     * These three defaults stay in force until the matching server value arrives.
     */
    private int withdrawFactorage = 300;
    private int minimumWithdrawalAmount = 2;
    private int minWithdrawFee = 2;

    /**
     * Stays null until either the card request returns a card or the card picker hands one back in
     * onActivityResult.
     */
    private UserBank mWithdrawBindBank;

    private MyAccount myAccount;


    @OnTextChanged(value = R.id.at_withdraw_amount_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAmountChanged(Editable s) {
        try {
            // Parsed as a long for the preview. Empty, non-numeric or out-of-range text fails to
            // parse and previews a zero fee.
            long amount = Long.parseLong(s.toString());
            showWithdrawFactorage(amount);
        } catch (NumberFormatException e) {
            showWithdrawFactorage(0);
        }
    }

    private void showWithdrawFactorage(double amount) {
        String feeTemplate = "提现手续费（费率%.2f%%）：%.2f元";
        // For example, 50 yuan at the 3% default gives 0.03 * 50 = 1.5, which is then raised to
        // the 2 yuan minimum fee.
        double fee = getWithdrawFactorage() * amount;
        // The minimum fee applies only to a positive amount, so an empty field shows 0.00 rather
        // than the minimum.
        if (amount > 0) {
            fee = Math.max(fee, minWithdrawFee);
        }
        mFee.setText(String.format(feeTemplate, getWithdrawFactorage() * 100, fee));
    }

    private double getWithdrawFactorage() {
        return withdrawFactorage / FACTORAGE_DENOMINATOR;
    }

    @OnClick({R.id.at_withdraw_choose_card_container, R.id.at_withdraw_add_band_card})
    public void setUpBankCard(View view) {
        // The picker's answer comes back through onActivityResult under REQUEST_BAND_CARD.
        BankCardActivity.start((Activity) view.getContext(), REQUEST_BAND_CARD);
    }

    @OnClick(R.id.at_withdraw_next)
    public void onWithdraw(View view) {
        // The pay password is checked first, because the confirm dialog needs it before any amount
        // checks matter.
        if (!UserInfoBo.hasSetPayPwd()) {
            showPayPasswordDialog();
            return;
        }

        String strAmount = txtWithDrawAmount.getText().toString();
        if (strAmount.isEmpty()) {
            // In each input check, a missing card takes priority over the amount message.
            Toasts.show(getContext(), mWithdrawBindBank == null ? "请设置银行卡" : "请输入您要提现的金额");
            txtWithDrawAmount.requestFocus();
            return;
        }
        final int amount;
        try {
            // Parsed as an int here, so text that the long-based preview accepted can still be
            // rejected as too large.
            amount = Integer.parseInt(strAmount);
        } catch (NumberFormatException e) {
            Toasts.show(getContext(), mWithdrawBindBank == null ? "请设置银行卡" : "请输入您要提现的金额");
            txtWithDrawAmount.requestFocus();
            return;
        }
        if (amount <= 0) {
            Toasts.show(getContext(), mWithdrawBindBank == null ? "请设置银行卡" : "输入金额不能小于2元");
            txtWithDrawAmount.requestFocus();
            return;
        }
        if (amount < minimumWithdrawalAmount) {
            String str = String.format("提现金额小于%d元，无法申请提现", minimumWithdrawalAmount);
            Toasts.show(getContext(), mWithdrawBindBank == null ? "请设置银行卡" : str);
            txtWithDrawAmount.requestFocus();
            return;
        }

        if (mWithdrawBindBank == null) {
            Toasts.show(getContext(), "请设置银行卡");
            return;
        }
        // The balance is checked only when an account came with the intent; otherwise the server
        // decides.
        if (myAccount != null && amount > myAccount.getAvailablebalance()) {
            Toasts.show(getContext(), "您的余额不足");
            return;
        }

        showWithdrawConfirmDialog(amount);

    }

    /**
     * The dialog collects the pay password and hands it to withdraw together with the already
     * validated amount.
     */
    private void showWithdrawConfirmDialog(final int amount) {
        new PayDialog.Builder(this)
                .money(amount)
                .title("提现")
                .intro("提现")
                .setUserConfirmListener(pwd -> withdraw((String) pwd, amount))
                .show();
    }

    private void withdraw(final String pwd, final int amount) {
        // The client's current rate goes along with the request. If the server reports a rate
        // mismatch, the rate and minimum are reloaded so the next attempt uses fresh values, and
        // the server's reason is shown either way.
        final Request request = WithdrawBo.withDraw(pwd, amount, mWithdrawBindBank, withdrawFactorage,
                () -> {
                    Toasts.show(getContext(), "申请成功");
                    finish();
                },
                obj -> {
                    ResultCode resultCode = (ResultCode) obj;
                    if (resultCode == ResultCode.WithdrawalFactorageMismatch) {
                        loadWithdrawFactorage();
                        loadMinimumWithdrawalAmount();
                    }
                    Toasts.show(getContext(), resultCode.reason);
                });
        // Cancels the request if the screen is destroyed before the response arrives.
        beforeOnDestroy(request::cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the card picker replaces the card; the result data is
        // expected to carry a UserBank.
        if (requestCode == REQUEST_BAND_CARD && resultCode == RESULT_OK) {
            mWithdrawBindBank = data.getParcelableExtra(UserBank.class.getName());
            showBankInfo(mWithdrawBindBank);
        }
    }

    /**
     * onAllRequestSuccess runs only after all four condition names below are satisfied, whatever
     * order the responses arrive in.
     */
    private Barrier requestBarrier = new Barrier(() -> onAllRequestSuccess(),
            LOAD_FACTORAGE_SUCCESS, LOAD_MINIMUM_WITHDRAWAL_AMOUNT_SUCCESS, LOAD_BANK_INFO_SUCCESS, LOAD_MIN_WITHDRAW_FEE_SUCCESS);
    public static final int REQUEST_BAND_CARD = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account may be null; the hint then shows 0 and the balance check in onWithdraw is
        // skipped.
        myAccount = getIntent().getParcelableExtra(MyAccount.class.getName());
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);

        Bus bus = BusProvider.getDefault();
        bus.register(this);
        // Registration is paired with unregistration at destroy, so the bus is never left holding
        // a dead activity.
        beforeOnDestroy(() -> bus.unregister(this));

        double amount = myAccount == null ? 0 : myAccount.getAvailablebalance();
        txtWithDrawAmount.setHint("可提现金额 " + MoneyFormatter.formatMoney(amount) + " 元");
        // Shows the fee line right away with a zero amount, before any input is typed.
        showWithdrawFactorage(0);

        // A retry from the loading view fires all four requests again, not just the one that
        // failed.
        mLoadingView.setReloadListener(v -> loadNeedData());

        loadNeedData();
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent reLogin) {
        // A re-login event from the bus closes this screen.
        finish();
    }

    private void loadNeedData() {
        loadMyBankInfo();
        loadWithdrawFactorage();
        loadMinimumWithdrawalAmount();

        loadMinWithdrawFee();
    }

    private void loadMinimumWithdrawalAmount() {
        // The server value arrives as an Object and is cast to int.
        final Request request = WithdrawBo.loadMinimumWithdrawalAmount(obj -> {
            minimumWithdrawalAmount = (int) obj;
            requestBarrier.onConditionSatisfied(LOAD_MINIMUM_WITHDRAWAL_AMOUNT_SUCCESS);
        }, obj -> onRequestFail((ResultCode) obj));
        beforeOnDestroy(request::cancel);
    }

    private void loadMinWithdrawFee() {
        Request request = WithdrawBo.loadMinWithdrawFee(obj -> {
            minWithdrawFee = (int) obj;
            requestBarrier.onConditionSatisfied(LOAD_MIN_WITHDRAW_FEE_SUCCESS);
        }, obj -> onRequestFail((ResultCode) obj));
        beforeOnDestroy(request::cancel);
    }

    private void loadWithdrawFactorage() {
        final Request request = WithdrawBo.loadFactorage(obj -> {
            withdrawFactorage = (int) obj;
            requestBarrier.onConditionSatisfied(LOAD_FACTORAGE_SUCCESS);
        }, obj -> onRequestFail((ResultCode) obj));

        beforeOnDestroy(request::cancel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, so an unverified user sees this dialog again
        // after coming back from verification.
        if (!UserInfoBo.isIdentified()) {
            showRealNameAuthDialog();
        }
    }

    private void loadMyBankInfo() {
        // A failed card lookup is treated the same as having no card, so it still satisfies the
        // barrier and does not fail loading.
        final Request request = BankBo.loadMyBanks(obj -> onLoadBankInfoFinished((UserBank) obj), obj -> onLoadBankInfoFinished(null));
        beforeOnDestroy(request::cancel);
    }

    /**
     * Stores the card, switches the view between the card details and the add-card prompt, and
     * marks the bank condition as met.
     */
    final void onLoadBankInfoFinished(UserBank userBank) {
        mWithdrawBindBank = userBank;
        showBankInfo(userBank);
        requestBarrier.onConditionSatisfied(LOAD_BANK_INFO_SUCCESS);
    }

    private void showBankInfo(UserBank userBank) {
        if (userBank == null) {
            mSetBankCardContainer.setVisibility(View.VISIBLE);
            mBankCardInfoContainer.setVisibility(View.GONE);
        } else {
            mSetBankCardContainer.setVisibility(View.GONE);
            mBankCardInfoContainer.setVisibility(View.VISIBLE);

            final String bankNamePrefix = "开户银行  ";
            mBankName.setText(bankNamePrefix + userBank.getBankName());
            final String bankNumberPrefix = "银行卡号  ";
            // The card number and holder name are shown masked by BankBo helpers.
            mBankNumber.setText(bankNumberPrefix + BankBo.getHideMiddleBankNo(userBank));
            final String realNamePrefix = "真实姓名  ";
            mRealName.setText(realNamePrefix + BankBo.getHideEndCardHolderName(userBank));
        }
    }

    private void showPayPasswordDialog() {
        new ConfirmDialog.Builder(this)
                .message("您尚未设置支付密码")
                .negativeBtnName("关闭")
                .positiveBtnName("前往设置")
                .onPositiveClick((dialog, which) -> ResetPayPasswordActivity.start(getContext()))
                .show();
    }

    private void showRealNameAuthDialog() {
        // The dialog cannot be dismissed, so the user must either leave the screen or go to
        // verification.
        new ConfirmDialog.Builder(this)
                .message("您尚未实名认证，无法提现")
                .cancelable(false)
                .cancelOnTouchOutSide(false)
                .negativeBtnName("暂不提现")
                .onNegativeClick((dialog, which) -> finish())
                .positiveBtnName("前往认证")
                .onPositiveClick((dialog, which) -> RealNameAuthenticationActivity.start(getContext()))
                .show();
    }

    /**
     * Condition keys shared by the Barrier and the load callbacks; each must match exactly for the
     * barrier to complete.
     */
    public static final String LOAD_FACTORAGE_SUCCESS = "load_factorage_success";
    public static final String LOAD_MINIMUM_WITHDRAWAL_AMOUNT_SUCCESS = "load_minimum_withdraw_amount_success";
    public static final String LOAD_BANK_INFO_SUCCESS = "load_bank_info_success";
    public static final String LOAD_MIN_WITHDRAW_FEE_SUCCESS = "load_min_withdraw_fee_success";

    final void onAllRequestSuccess() {
        // The caption template takes the rate as a percentage, then the minimum fee, then the
        // minimum amount.
        mWithdrawInfo.setText(getString(R.string.withdraw_caption_instruction,
                getWithdrawFactorage() * 100, minWithdrawFee, minimumWithdrawalAmount));
        mLoadingView.onLoadingSuccess();
    }

    final void onRequestFail(ResultCode resultCode) {
        // The result code is ignored; any of the three config failures switches the loading view
        // to its failure state, from which the reload listener retries.
        mLoadingView.onLoadingFail();
    }

}
