/*
 * Base screen for paying an auction deposit: subclasses supply the amounts, the formatting and one
 * method per payment channel, and call showAuction once the auction is known. onCreate must run
 * first, since it binds the views, registers on the event bus and creates the barrier that marks
 * the loading view successful once both the balance load and the coupon load report success.
 * showAuction wires the channel chooser and confirm button, fills the texts and starts those
 * loads, and the confirm button then dispatches to the subclass method for the selected channel.
 * Subclasses wrap a payment in startPay and finishPay, which show a blocking progress dialog and
 * disable, then re-enable, the button.
 */
package com.os.bdauction.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.CouponBo;
import com.os.bdauction.bo.MyAccountBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.ConfirmDialog;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.dialog.PayDialog;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.CouponUseType;
import com.os.bdauction.enums.PayChannel;
import com.os.bdauction.modalpresenter.AuctionPayPresenter;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.UserCoupon;
import com.os.bdauction.socket.pushreceiver.PageLoadSuccessEvent;
import com.os.bdauction.utils.Barrier;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Once;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.PayChannelChooserView;
import com.os.bdauction.widget.TitleView;
import com.os.soft.rad.utils.SharedPreferencesUtils;
import com.squareup.otto.Bus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePayActivity extends BaseActivity {
    @Bind(R.id.pay_deposit_title)
    TitleView mPageTitle;
    @Bind(R.id.pay_deposit_title_tv)
    TextView mAuctionTitle;
    @Bind(R.id.pay_deposit_subtitle)
    TextView mAuctionSubtitle;
    @Bind(R.id.pay_deposit_price)
    TextView mDepositTv;
    @Bind(R.id.pay_deposit_explain_tv)
    TextView mDepositExplain;
    @Bind(R.id.pay_deposit_confirm_btn)
    Button mConfirmPayBtn;
    @Bind(R.id.pay_deposit_channel_chooser)
    PayChannelChooserView mChannelChooserView;
    @Bind(R.id.pay_deposit_loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.at_pay_guess_deposit_guide)
    ImageView mPayGuessPayDepositGuideIV;
    private static final String GUIDE_PAY_DEPOSIT = "guide_pay_deposit";
    @OnClick(R.id.at_pay_guess_deposit_guide)
    /**
     * 点击关闭引导
     */
    public void OnPayGuessDepositGuideClick(View view) {
        mPayGuessPayDepositGuideIV.setVisibility(View.GONE);
    }

    /**
     * Shows the guide image at most once ever, and only when the has_not_login preference is true,
     * the auction is in PreView status and the once-key has not run yet. Once records the key, so
     * later calls skip it. Call it after showAuction, because the status check reads mAuction
     * whenever the preference is true.
     */
    public void generateGuessAuctionGuide(){
        boolean hasExecutedOnce;
        boolean hasnotlogin;
        hasExecutedOnce = Once.hasExecuted(GUIDE_PAY_DEPOSIT, Once.LifeCycle.Forever);
        hasnotlogin = SharedPreferencesUtils.getPreference("has_not_login", false);
        if (hasnotlogin && mAuction.getStatus()== AuctionStatus.PreView && !hasExecutedOnce)    {
            Once.executeOnce(GUIDE_PAY_DEPOSIT, () ->
                    mPayGuessPayDepositGuideIV.setVisibility(View.VISIBLE), Once.LifeCycle.Forever);
        }
    }
    private Dialog progressDialog;
    protected abstract double getPayingDeposit();

    protected abstract double getPayingDeposit1();

    protected abstract BigDecimal getPayingGuessDeposit();

    private Barrier barrier;
    private Auction mAuction;
    private final String LOAD_BALANCE_SUCCESS = "load_balance_ok";
    private final String LOAD_COUPON_SUCCESS = "load_coupon_ok";

    /**
     * Refilled by each successful coupon load; subclasses read it through getValidCoupons.
     */
    private final ArrayList<UserCoupon> validCoupons = new ArrayList<>();


    /**
     * Returns a shallow clone, so callers get their own list and do not share the one this class
     * refills on each coupon load.
     */
    protected final List<UserCoupon> getValidCoupons() {
        return (List<UserCoupon>) validCoupons.clone();
    }

    protected abstract CharSequence formatDeposit(double deposit);

    protected abstract void payByBalance(String pay_pwd);

    protected abstract void payByCoupon();

    protected abstract void payByAliPay();

    protected abstract void payByUnionPay();

    protected abstract void payByWeiXin();

    private void showSetPayPasswordDialog(View v) {
        new ConfirmDialog.Builder(this)
                .message("您尚未设置支付密码")
                .positiveBtnName("前往设置").onPositiveClick((dialog, which) ->
                ResetPayPasswordActivity.start(v.getContext())).negativeBtnName("关闭").show();
    }

    protected final void showAuction(Auction auction) {
        mAuction = auction;
        AuctionPayPresenter presenter = new AuctionPayPresenter(auction);
        this.mChannelChooserView.setValidChannels(presenter.getValidPayChannelsForPayDeposit());
        // The button stays disabled until the chooser reports a checked channel.
        mConfirmPayBtn.setEnabled(false);
        mChannelChooserView.setOnCheckedChannelChangeListener(payChannel ->
                mConfirmPayBtn.setEnabled(true));
        mConfirmPayBtn.setOnClickListener(v -> {
            PayChannel channel = mChannelChooserView.getSelectedChannel();
            // Balance payment needs a pay password; without one the user is offered the reset
            // screen instead of the pay dialog.
            if (channel == PayChannel.Balance && !UserInfoBo.hasSetPayPwd()) {
                showSetPayPasswordDialog(v);
                return;
            }
            switch (channel) {
                //余额支付
                case Balance:
                    //判断状态以获取支付金额
                    new PayDialog.Builder(v.getContext()).
                            money(presenter.getAuctionStatus().status == AuctionStatus.PreView.status ? this.getPayingGuessDeposit().doubleValue():this.getPayingDeposit())
                            .title("余额支付").intro("支付金额").setUserConfirmListener(payPwd
                            -> payByBalance(payPwd)).show();
                    break;
                //卡券支付
                case Coupon:
                    this.payByCoupon();
                    break;
                //支付宝支付
                case AliPay:
                    this.payByAliPay();
                    break;
                //银联支付
                case UnionPay:
                    this.payByUnionPay();
                    break;
                case WeiXin:
                    this.payByWeiXin();
                    break;
            }
        });
        mPageTitle.setTitle(presenter.getPayDepositPageTitle());
        mAuctionTitle.setText(auction.getTitle());
        mAuctionSubtitle.setText(auction.getSubtitle());
        // The shown deposit always comes from getPayingDeposit, even in PreView status, where
        // balance payment charges the guess deposit instead.
        mDepositTv.setText(formatDeposit(getPayingDeposit()));
        mDepositExplain.setMovementMethod(LinkMovementMethod.getInstance());
        mDepositExplain.setText(presenter.getPayDepositExplain());

        // A reload repeats both loads with the same presenter and reports to the same barrier.
        mLoadingView.setReloadListener(v -> loadCouponAndBalance(presenter));

        this.loadCouponAndBalance(presenter);
    }

    protected final void showPasswordErrorDialog() {
        new ConfirmDialog.Builder(this)
                .message("您输入的密码错误，请重新输入")
                .negativeBtnName("关闭")
                .positiveBtnName("忘记密码")
                .onPositiveClick((dialog, which) ->
                        ResetPayPasswordActivity.start(this))
                .show();
    }

    protected final void startPay(CharSequence message) {
        progressDialog = new CycleProgressDialog.Builder(this)
                .message(message)
                .cancelable(false)
                .cancelOnTouchOutSide(false)
                .show();
        mConfirmPayBtn.setEnabled(false);
    }

    /**
     * The button is re-enabled only if a progress dialog was ever shown. The dialog reference is
     * kept, so a later call cancels that same dialog again.
     */
    protected final void finishPay() {
        if (progressDialog != null) {
            progressDialog.cancel();
            mConfirmPayBtn.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_deposit);
        ButterKnife.bind(this);
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        beforeOnDestroy(() -> bus.unregister(this));
        // The barrier must exist before showAuction starts the loads, because both load callbacks
        // report to it.
        barrier = new Barrier(mLoadingView::onLoadingSuccess, LOAD_BALANCE_SUCCESS, LOAD_COUPON_SUCCESS);
    }

    private void loadCouponAndBalance(AuctionPayPresenter presenter) {
        Request request1 = MyAccountBo.getMyAccount(myAccount -> {
            double balance = myAccount.getAvailablebalance();
            // The second argument tells the chooser whether the balance covers the amount. For
            // example, a balance of 50 against a deposit of 100 gives false, and a balance of 100
            // gives true.
            mChannelChooserView.setBalance(balance, balance >= (presenter.getAuctionStatus().status == AuctionStatus.PreView.status ? this.getPayingGuessDeposit().doubleValue():this.getPayingDeposit()));
            barrier.onConditionSatisfied(LOAD_BALANCE_SUCCESS);
            BusProvider.getDefault().post(new PageLoadSuccessEvent());
        }, code -> mLoadingView.onLoadingFail()).setTag(CANCEL_ON_FINISH);
        // Each request's cancel runs before the activity is destroyed, so a pending request does
        // not outlive the screen.
        beforeOnDestroy(request1::cancel);

        // When coupons cannot be used, the coupon condition is marked satisfied at once, so the
        // barrier waits only for the balance.
        if (!presenter.canUseCouponPayDeposit()) {
            barrier.onConditionSatisfied(LOAD_COUPON_SUCCESS);
            return;
        }
        // PreView requests coupons for the guess amount and guess type, and other statuses use
        // getPayingDeposit1 and the rebate type. If either load fails, the loading view switches
        // to its fail state, and its reload listener restarts both loads.
        Request request = CouponBo.getMyCoupon(presenter.getAuctionStatus().status == AuctionStatus.PreView.status ?this.getPayingGuessDeposit().doubleValue() :this.getPayingDeposit1(), (presenter.getAuctionStatus().status == AuctionStatus.PreView.status ? AuctionType.Guess.code : AuctionType.Rebate.code),
                userCoupons -> {
                    List<UserCoupon> validUserCoupons = CouponBo.filterCouponByUseType(userCoupons, CouponUseType.Valid);
                    // Clearing first keeps a reload from adding the same coupons twice.
                    validCoupons.clear();
                    validCoupons.addAll(validUserCoupons);
                    mChannelChooserView.setUsableCouponCount(validUserCoupons.size());
                    barrier.onConditionSatisfied(LOAD_COUPON_SUCCESS);
                },
                code -> mLoadingView.onLoadingFail()
        ).setTag(CANCEL_ON_FINISH);
        beforeOnDestroy(request::cancel);
    }
}
