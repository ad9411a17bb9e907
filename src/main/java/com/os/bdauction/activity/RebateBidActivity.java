/*
 * Runs the payment step of placing a rebate bid. It reads a RebateBid from the launching intent,
 * shows its auction, and lets the user pay the deposit by coupon, Alipay, WeChat, UnionPay or
 * balance, each through a matching RebateBid request. The Alipay, WeChat, UnionPay and balance
 * paths call startPay before sending and finishPay in both the success and error callbacks, and
 * they tie cancelling the request to the activity's destruction. Results come back three ways:
 * request callbacks, onActivityResult for the coupon and UnionPay screens, and Otto bus
 * subscriptions for WeChat responses, bid results, coupon failures and re-login.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.RebateBid;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.PayResult;
import com.os.bdauction.pojo.RebateBidResult;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.StatEvents;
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

public class RebateBidActivity extends BasePayActivity {
    public final static int REQUEST_PAY_BY_COUPON = 1;
    public final static int REQUEST_PAY_BY_WeiXin = 2;

    public static final String TAG = RebateBidActivity.class.getName();
    public static final String PAY_ING = "正在出价...";
    private RebateBid rebateBid;

    /**
     * The bid travels as a parcelable extra keyed by the RebateBid class name, and onCreate reads
     * it back with that same key.
     */
    public static void start(@NonNull Context context, @NonNull RebateBid rebateBid) {
        final Intent starter = new Intent(context, RebateBidActivity.class);
        starter.putExtra(RebateBid.class.getName(), rebateBid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // rebateBid is assigned before super.onCreate, so it is already set if base setup calls an
        // override here that reads it.
        rebateBid = getIntent().getParcelableExtra(RebateBid.class.getName());
        super.onCreate(savedInstanceState);
        showAuction(rebateBid.auction);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A coupon result other than OK falls through to the else-if and is passed to
        // onUnionPayResult. WeiXin request codes are ignored here because WeChat outcomes arrive
        // on the bus instead.
        if (requestCode == REQUEST_PAY_BY_COUPON && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode != REQUEST_PAY_BY_WeiXin) {
            onUnionPayResult(data);
        }
    }

    @Override
    protected void payByCoupon() {
        RebateBidByCouponActivity.start(this, rebateBid, getValidCoupons(), REQUEST_PAY_BY_COUPON);
    }

    @Override
    protected void payByAliPay() {
        startPay(PAY_ING);
        final Request request = rebateBid.bidByAliPay(this, payResult -> {
            finishPay();
            Toasts.show(getContext(), payResult.getResultCode().getDescription());
            // The result description is toasted in every case, but only SUCCESS closes the screen.
            if (payResult.getResultCode() == PayResult.PayResultCode.SUCCESS) {
                finish();
            }
        }, code -> {
            finishPay();
            Toasts.show(getContext(), code.reason);
        });
        // The in-flight request is cancelled before the activity is destroyed.
        beforeOnDestroy(request::cancel);
    }


    @Override
    protected void payByWeiXin() {
        final IWXAPI api = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
        if (!api.isWXAppInstalled()) {
            Toasts.show(this, getString(R.string.wxNoInstalled));
        } else if (!(api.getWXAppSupportAPI() >= 0x22000001)) {
            Toasts.show(this, getString(R.string.wxVersionError));
        } else {
            startPay(PAY_ING);
            final Request request = rebateBid.bidByWeiXinPay(payResult -> {
                finishPay();
                // The server reply is parsed as a PayReq, given fixed package and extData values,
                // and sent to WeChat. The outcome returns as a BaseResp to onWeiXinPayResult.
                final PayReq payReq = JSON.parseObject(payResult, PayReq.class);
                api.registerApp(WXPayEntryActivity.APP_ID);
                payReq.packageValue = "Sign=WXPay";
                payReq.extData= "app data";
                api.sendReq(payReq);
            }, code -> {
                finishPay();
                Toasts.show(getContext(), code.reason);
            });
            beforeOnDestroy(request::cancel);
        }
    }

    @Override
    protected void payByUnionPay() {
        startPay(PAY_ING);
        final Request request = rebateBid.bidByUnionPay(order -> {
            finishPay();
            // UnionPay opens its own screen, and its result comes back through onActivityResult.
            UnionPayUtils.pay(mySelf(), order);
        }, code -> {
            finishPay();
            Toasts.show(getContext(), code.reason);
        });
        beforeOnDestroy(request::cancel);
    }

    /**
     * Returns false with no UI change when nothing can be parsed. SUCCESS finishes the screen, and
     * any other result toasts its description.
     */
    private boolean onUnionPayResult(Intent data) {
        final UnionPayUtils.PayResult payResult = UnionPayUtils.parsePayResult(data);
        if (payResult == null) {
            return false;
        }
        if (payResult == UnionPayUtils.PayResult.SUCCESS) {
            finish();
        } else {
            Toasts.show(getContext(), payResult.description);
        }
        return true;
    }


    @Subscribe
    public void onWeiXinPayResult(BaseResp baseReq){
        // Only pay-type responses are handled. Their toasts reuse the UnionPay result
        // descriptions, only ERR_OK finishes, and any other error code is ignored.
        if(baseReq!=null && baseReq.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            switch (baseReq.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    Toasts.show(getContext(), UnionPayUtils.PayResult.SUCCESS.description);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toasts.show(getContext(), UnionPayUtils.PayResult.USER_CANCEL.description);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Toasts.show(getContext(), UnionPayUtils.PayResult.FAIL.description);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void payByBalance(String password) {
        startPay(PAY_ING);
        final Request request = rebateBid.bidByBalance(password, success -> {
            finishPay();
            // A false success is logged as unexpected and then handled as a failed bid.
            if (success) {
                finish();
            } else {
                Log.e(TAG, "rebateBidByBalance: return false this should not happen");
                onRebateFail();
            }
        }, code -> {
            finishPay();
            // A wrong password shows the password dialog and keeps the screen open. A socket
            // timeout is silent. Every other code goes to onRebateFail, which closes the screen.
            if (code == ResultCode.PayPWDError) {
                showPasswordErrorDialog();
            } else if (code != ResultCode.SocketOutTime) {
                Log.i("debuguser","code = "+code);
                onRebateFail();
            }
        });
        beforeOnDestroy(request::cancel);
    }

    @Override
    protected double getPayingDeposit() {
        return rebateBid.getPayingDeposit();
    }

    @Override
    protected double getPayingDeposit1() {
        // Returns the stored rawDeposit field rather than the computed paying deposit.
        return rebateBid.rawDeposit;
    }

    @Override
    protected BigDecimal getPayingGuessDeposit() {
        // Rebate bids have no guess deposit, so null is returned.
        return null;
    }

    @Override
    protected CharSequence formatDeposit(double deposit) {
        // The label depends on whether the user has already paid and can reduce the deposit. The
        // amount comes from getPayingDeposit, not from the deposit parameter, and is shown
        // highlighted and bold with the yuan unit appended.
        final String reduceDeposit = rebateBid.isUserHasPaidAndCanReduceDepositForThisTime() ? "追加保证金 " : "保证金  ";
        final String depositText = MoneyFormatter.formatMoney(getPayingDeposit()) + "元";
        return Font.compose(reduceDeposit, new Font(depositText).color(Resources.color(R.color.highlight)).bold());
    }

    private void onRebateFail() {
        Toasts.show(this, "必得拍出价失败");
        // Posting RemindCloseEvent before finishing lets other subscribers react to the failed
        // bid.
        BusProvider.getDefault().post(new UpdateListEvent.RemindCloseEvent());
        finish();
    }

    @Subscribe
    public void onCouponPayFailEvent(UpdateListEvent.CouponPayFailEvent couponPayFailEvent) {
        finish();
        BusProvider.getDefault().post(new UpdateListEvent.RemindCloseEvent());
    }

    @Subscribe
    public void onRebateBidResult(RebateBidResult result) {
        // RemindCloseEvent is posted whatever the outcome. The paying state is then cleared and
        // the screen closed on both success and failure.
        BusProvider.getDefault().post(new UpdateListEvent.RemindCloseEvent());
        if (result.result)
        {
            Toasts.show(this, "您已成功出价");
            StatEvents.onBidSuccess(this);
        }
        else
        {
            Toasts.show(this, "出价失败，保证金已退回到个人账户");
        }

        finishPay();
        finish();
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent)
    {
        // A re-login event simply closes this screen.
        finish();
    }

}
