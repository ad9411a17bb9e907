/*
 * Shows the deposit payment screen for one auction and submits the deposit by Alipay, UnionPay,
 * WeChat Pay, account balance or coupon, then reports the outcome to the calling activity through
 * setResult and closes. Each network payment first calls startPay, sends a request through
 * PayDeposit, calls finishPay in both the success and error callbacks, and registers the request's
 * cancel to run before destruction. Outcomes from other screens arrive through onActivityResult
 * (coupon, UnionPay) or through bus subscriptions (WeChat, login events). Balance and coupon
 * successes return PAY_RESULT_SUCCESS, while Alipay, UnionPay and WeChat successes return
 * PAY_RESULT_UNKNOWN.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.PayDeposit;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.PayResult;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.socket.pushreceiver.PageLoadSuccessEvent;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.utils.UnionPayUtils;
import com.os.bdauction.wxapi.WXPayEntryActivity;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

public class PayGuessAuctionDepositActivity extends BasePayActivity {

    /**
     * Request code passed to the coupon screen and matched in onActivityResult.
     */
    public final static int REQUEST_PAY_BY_COUPON = 1;
    public final static int PAY_RESULT_SUCCESS = 101;  // 支付成功
    public final static int PAY_RESULT_UNKNOWN = 103;  // 支付结果未知

    /**
     * Progress message handed to startPay by every network payment method.
     */
    public final static String PAY_ING = "正在提交定金...";

    private PayDeposit payDeposit;

    /**
     * The PayDeposit is stored under its class name, the same key onCreate reads it back with; the
     * caller gets one of the PAY_RESULT_* codes back under requestCode.
     */
    public static void start(@NonNull Activity activity, @NonNull PayDeposit payDeposit, int requestCode) {
        Intent starter = new Intent(activity, PayGuessAuctionDepositActivity.class);
        starter.putExtra(PayDeposit.class.getName(), payDeposit);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Rebuilds the guess-auction guide each time a PageLoadSuccessEvent is posted on the bus.
     */
    @Subscribe
    public void OnPayGuessAuctionDepositEvent(PageLoadSuccessEvent event){
        generateGuessAuctionGuide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // payDeposit is set before super.onCreate, so the overridden getters below, which
        // dereference it, are ready if the base setup calls them.
        payDeposit = getIntent().getParcelableExtra(PayDeposit.class.getName());
        super.onCreate(savedInstanceState);
        showAuction(payDeposit.auction);
    }

    @Override
    protected void payByCoupon() {
        PayGuessDepositByCouponActivity.startForPayDeposit(this, payDeposit, getValidCoupons(), REQUEST_PAY_BY_COUPON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled coupon payment, is parsed as a UnionPay result;
        // if it holds none, nothing happens.
        if (requestCode == REQUEST_PAY_BY_COUPON && resultCode == Activity.RESULT_OK) {
            setResult(PAY_RESULT_SUCCESS);
            finish();
        } else {
            onUnionPayResult(data);
        }
    }

    /**
     * Closes the screen when a re-login prompt is posted.
     */
    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent){
        finish();
    }

    @Override
    protected void payByAliPay() {
        startPay(PAY_ING);
        // Every Alipay result code is shown as a toast; only SUCCESS closes the screen, so other
        // codes leave it open for another attempt.
        Request request = payDeposit.payByAliPay(this, payResult -> {
            finishPay();
            Toasts.show(getContext(), payResult.getResultCode().getDescription());
            if (payResult.getResultCode() == PayResult.PayResultCode.SUCCESS) {
                setResult(PAY_RESULT_UNKNOWN);
                finish();
            }
        }, errorInfo -> {
            finishPay();
            Toasts.show(getContext(), errorInfo.reason);
        }).setTag(CANCEL_ON_FINISH);
        // Cancels the request if it is still pending when the activity is destroyed.
        beforeOnDestroy(request::cancel);
    }

    @Override
    protected void payByUnionPay() {
        startPay(PAY_ING);
        // The returned tn is handed to the UnionPay client, whose result comes back through
        // onActivityResult.
        Request request = payDeposit.payByUnionPay(tn -> {
            finishPay();
            UnionPayUtils.pay(mySelf(), tn);
        }, errorInfo -> {
            finishPay();
            Toasts.show(mySelf(), errorInfo.reason);
        }).setTag(CANCEL_ON_FINISH);
        beforeOnDestroy(request::cancel);
    }

    @Override
    protected void payByWeiXin() {
        // The request is only sent when WeChat is installed and its API level supports payment;
        // otherwise a toast explains why.
        final IWXAPI iWapi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
        if (!iWapi.isWXAppInstalled()) {
            Toasts.show(this, getString(R.string.wxNoInstalled));
        } else if (iWapi.getWXAppSupportAPI() < com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            Toasts.show(this, getString(R.string.wxVersionError));
        } else {
            startPay(PAY_ING);
            Request request = payDeposit.payByWeiXinPay(tn -> {
                finishPay();
                // The server string is JSON for a PayReq; the app is registered before sendReq,
                // and the reply arrives as a BaseResp handled by onWeiXinPayResult.
                PayReq req = JSON.parseObject(tn, PayReq.class);
                iWapi.registerApp(WXPayEntryActivity.APP_ID);
                req.packageValue = "Sign=WXPay";
                req.extData = "app data";
                iWapi.sendReq(req);

            }, errorInfo -> {
                finishPay();
                Toasts.show(mySelf(), errorInfo.reason);
            }).setTag(CANCEL_ON_FINISH);
            beforeOnDestroy(request::cancel);
        }
    }

    /**
     * Returns false when data carries no UnionPay result; true once a result is acted on.
     */
    private boolean onUnionPayResult(Intent data) {
        UnionPayUtils.PayResult payResult = UnionPayUtils.parsePayResult(data);
        if (payResult == null) return false;
        if (payResult == UnionPayUtils.PayResult.SUCCESS) {
            setResult(PAY_RESULT_UNKNOWN);
            finish();
        } else {
            Toasts.show(getContext(), payResult.description);
        }
        return true;
    }

    @Subscribe
    public void onWeiXinPayResult(BaseResp baseReq) {
        // Only payment responses are handled; error codes other than the three below are ignored
        // without feedback.
        if (baseReq != null && baseReq.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseReq.errCode) {
                case BaseResp.ErrCode.ERR_COMM:
                    Toasts.show(getContext(), UnionPayUtils.PayResult.FAIL.description);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    setResult(PayGuessAuctionDepositActivity.PAY_RESULT_UNKNOWN);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toasts.show(getContext(), UnionPayUtils.PayResult.USER_CANCEL.description);
                    break;


            }
        }
    }

    /**
     * A successful login also closes the screen.
     */
    @Subscribe
    public void onReLoginEvent(UserInfoBo.UserLoginSuccessEvent event) {
        finish();
    }

    @Override
    protected void payByBalance(String password) {
        startPay(PAY_ING);
        Request request = payDeposit.payByBalance(password, result -> {
            finishPay();
            // A false result is a failure reported without an error code, so a generic toast is
            // shown.
            if (result) {
                setResult(PAY_RESULT_SUCCESS);
                finish();
            } else {
                Toasts.show(mySelf(), "支付定金失败");
            }
        }, errorInfo -> {
            finishPay();
            // A wrong payment password opens the password dialog instead of a toast.
            if (errorInfo == ResultCode.PayPWDError) {
                showPasswordErrorDialog();
            } else {
                Toasts.show(mySelf(), errorInfo.reason);
            }
        }).setTag(CANCEL_ON_FINISH);
        beforeOnDestroy(request::cancel);
    }

    @Override
    protected double getPayingDeposit() {
        return payDeposit.getPayingDeposit();
    }

    @Override
    protected double getPayingDeposit1() {
        return 0.00;
    }

    @Override
    protected BigDecimal getPayingGuessDeposit() {
        return payDeposit.getPayingGuessDeposit();
    }

    @Override
    protected CharSequence formatDeposit(double deposit) {
        String strPayingDeposit = "";
        // A preview-status auction shows the guess deposit; any other status shows the regular
        // deposit, both suffixed with the currency unit and highlighted in bold.
        if(payDeposit.auction.getStatus().equals(AuctionStatus.PreView)){
            strPayingDeposit = MoneyFormatter.formatMoney(getPayingGuessDeposit().doubleValue())+"元";
        }else {
            strPayingDeposit = MoneyFormatter.formatMoney(getPayingDeposit())+"元";
        }
        return Font.compose("定金  ", new Font(strPayingDeposit).color(Resources.color(R.color.highlight)).bold());
    }
}
