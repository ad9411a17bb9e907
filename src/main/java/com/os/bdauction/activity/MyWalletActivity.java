/*
 * Shows the signed-in user's wallet: the total, available, frozen and reward amounts fetched
 * through MyAccountBo, plus buttons that open detail, record, withdraw and recharge screens. The
 * account is reloaded on every onResume, cached in myAccount and rendered by showAccount. A failed
 * load switches the loading view to a reload prompt that calls loadMyAccount again. Like the other
 * account screens, it closes itself when a re-login event arrives on the Otto bus.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.MyAccountBo;
import com.os.bdauction.pojo.MyAccount;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.widget.LoadingView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class MyWalletActivity extends BaseActivity {
    @Bind(R.id.wallet_loading_view) LoadingView loadingView;
    @Bind(R.id.wallet_account) TextView txtAccount;
    @Bind(R.id.wallet_balance) TextView txtBalance;
    @Bind(R.id.wallet_frozen) TextView txtFrozen;
    @Bind(R.id.wallet_all_reward) TextView txtAllReward;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyWalletActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.wallet_check_income_and_expense_detail)
    public void onIncomeAndExpenseDetailClick(View view) {
        IncomeAndExpenseDetailActivity.start(view.getContext());
    }

    @OnClick(R.id.wallet_check_reward_detail)
    public void onRewardDetailClick(View view) {
        RewardDetailActivity.start(view.getContext());
    }

    @OnClick(R.id.wallet_check_deposit_record)
    public void onDepositRecordClick(View view) {
        DepositRecordActivity.start(view.getContext());
    }

    @OnClick(R.id.wallet_check_withdraw_record)
    public void onWithdrawRecordClick(View view) {
        WithdrawRecordActivity.start(view.getContext());
    }

    /**
     * Holds the last successfully loaded account; it stays null until the first load succeeds and
     * is what withdraw hands on.
     */
    private MyAccount myAccount;

    @OnClick(R.id.wallet_withdraw)
    public void withdraw(View view) {
        // Passes the cached account, so the withdraw screen works from the figures last shown
        // here.
        WithdrawActivity.startWithAccount(this, myAccount);
    }

    @OnClick(R.id.wallet_recharge)
    public void recharge(View view) {
        RechargeActivity.start(view.getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // Binding must follow setContentView because the @Bind views are looked up in the inflated
        // layout, and loadingView is used a few lines below.
        ButterKnife.bind(this);
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        beforeOnDestroy(() -> {
            bus.unregister(this);
        });
        // Tapping reload after a failure repeats the same request path as onResume.
        loadingView.setReloadListener(v -> loadMyAccount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the figures each time the user returns,
        // for example after a withdraw or recharge screen finishes.
        loadMyAccount();
    }

    private void loadMyAccount() {
        // On failure the cached account stays and the loading view offers a reload.
        Request<?> request = MyAccountBo.getMyAccount(myAccount -> {
            this.myAccount = myAccount;
            showAccount(myAccount);
            loadingView.onLoadingSuccess();
        }, code -> loadingView.onLoadingFail()).setTag(CANCEL_ON_FINISH);
        // Each load registers its own cancel hook, so any request still in flight when the
        // activity is destroyed is cancelled and its callbacks, which touch the views, are not
        // delivered.
        beforeOnDestroy(request::cancel);
    }

    private void showAccount(MyAccount myAccount) {
        // Every amount goes through MoneyFormatter and gets the yuan unit appended; the four lines
        // differ only in the field and the target view.
        txtAccount.setText(MoneyFormatter.formatDecimalMoney(myAccount.getAccount()) + "元");
        txtBalance.setText(MoneyFormatter.formatDecimalMoney(myAccount.getAvailablebalance()) + "元");
        txtFrozen.setText(MoneyFormatter.formatDecimalMoney(myAccount.getFreezebalance()) + "元");
        txtAllReward.setText(MoneyFormatter.formatDecimalMoney(myAccount.getHeaprebate()) + "元");
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
