/*
 * Shows what is still owed on an auction order and lets the user pay it with AliPay, UnionPay,
 * WeChat or the account balance, ending with RESULT_OK on success. A caller starts it through
 * startForPayOrder, and onCreate reads the Order back from the intent extra and registers on the
 * shared event bus. The pay button picks a channel method. Each one shows a progress dialog the
 * user cannot dismiss and sends a request whose cancel runs on destroy. Results come back three
 * ways: AliPay and balance through request callbacks, UnionPay through onActivityResult, and
 * WeChat as a BaseResp posted on the bus.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.MyAccountBo;
import com.os.bdauction.bo.OrderBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.dialog.PayDialog;
import com.os.bdauction.enums.PayChannel;
import com.os.bdauction.pojo.Order;
import com.os.bdauction.pojo.PayResult;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.utils.UnionPayUtils;
import com.os.bdauction.viewholder.OrderDetailHolder;
import com.os.bdauction.widget.PayChannelChooserView;
import com.os.bdauction.wxapi.WXPayEntryActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Locale;

public class PayOrderActivity extends BaseActivity {

    /**
     * Set once in onCreate from the intent extra; every later method reads it and relies on it
     * being non-null.
     */
    private Order mOrder;
    @Bind(R.id.order_auction)
    View orderInfo;
    @Bind(R.id.order_amount)
    TextView orderAmount;
    @Bind(R.id.order_margin)
    TextView orderMargin;
    @Bind(R.id.order_remain_fund)
    TextView orderRemainFund;
    @Bind(R.id.order_pay_channel_chooser)
    PayChannelChooserView mPayChannelChooser;
    @Bind(R.id.pay_amount)
    TextView payAmount;
    @Bind(R.id.order_pay_refund_tv)
    TextView refundTv;

    /**
     * The extra key is Order's class name, the same key onCreate reads. The caller receives
     * RESULT_OK for this requestCode only after a successful payment.
     */
    public static void startForPayOrder(Activity activity, @NonNull Order order, int requestCode) {
        Intent intent = new Intent(activity, PayOrderActivity.class);
        intent.putExtra(Order.class.getName(), order);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mOrder = getIntent().getParcelableExtra(Order.class.getName());

        setContentView(R.layout.activity_pay_order);
        ButterKnife.bind(this);

        Bus bus = BusProvider.getDefault();
        bus.register(this);
        // Unregistering on destroy stops the bus from holding on to a finished activity or
        // delivering WeChat results to it.
        beforeOnDestroy(() -> bus.unregister(this));

        mPayChannelChooser.setValidChannels(new PayChannel[]{
                PayChannel.AliPay,
                PayChannel.UnionPay,
                PayChannel.Balance,
                PayChannel.WeiXin}
        );

        // A payment of zero also counts as positive here. For example, a payment of 0 shows the
        // chooser and loads the balance, while -50 shows the refund text and hides the chooser.
        boolean positivePayment = hasPositivePayment(mOrder);
        if(positivePayment){
            refundTv.setVisibility(View.GONE);
            mPayChannelChooser.setVisibility(View.VISIBLE);
            loadAvailableBalance();
        }else{
            refundTv.setVisibility(View.VISIBLE);
            mPayChannelChooser.setVisibility(View.GONE);
        }

        populateData();
    }

    private static boolean hasPositivePayment(Order order){
        return OrderBo.getPayment(order) >= 0;
    }

    private void populateData() {
        // Fills the shared auction summary view before the amount lines below it.
        new OrderDetailHolder(orderInfo).refresh(orderInfo, mOrder);
        double auctionHammerPrice = mOrder.getPrice().doubleValue();
        orderAmount.setText(String.format(Locale.CHINA, "订单金额：%1$s元", MoneyFormatter.formatMoney(auctionHammerPrice)));
        orderMargin.setText(String.format(Locale.CHINA, "保证金：%1$s元 (%2$s)", MoneyFormatter.formatMoney(mOrder.getDeposit()), OrderBo.getDepositDescription(mOrder)));

        // The same computed payment appears as both the remaining fund and the amount to pay.
        double payment = OrderBo.getPayment(mOrder);
        orderRemainFund.setText(String.format(Locale.CHINA, "尾款：%1$s元", MoneyFormatter.formatMoney(payment)));
        payAmount.setText(String.format(Locale.CHINA, "付款金额：%1$s元", MoneyFormatter.formatMoney(payment)));
    }

    private void loadAvailableBalance() {
        Request request = MyAccountBo.getMyAccount(myAccount -> {
            double balance = myAccount.getAvailablebalance();
            // The second argument says whether the balance covers the payment: a balance of 300
            // against a payment of 250 gives true, and against 400 gives false.
            mPayChannelChooser.setBalance(balance, balance >= OrderBo.getPayment(mOrder));
        }, resultCode -> Toasts.show(getContext(), resultCode.reason));
        // Cancelling on destroy keeps the callback from touching views of a destroyed activity.
        beforeOnDestroy(request::cancel);
    }

    @OnClick(R.id.order_pay_btn)
    public void payOrder(View view) {
        // With a negative payment the chooser is hidden, so no channel is asked for and the
        // balance password dialog opens directly.
        if(!hasPositivePayment(mOrder)){
            payByBalance();
        } else {
            PayChannel channel = mPayChannelChooser.getSelectedChannel();
            if (channel == null) {
                Toasts.show(getContext(), "请选择支付渠道");
                return;
            }

            if (channel == PayChannel.AliPay) {
                payByAliPay();
            } else if (channel == PayChannel.UnionPay) {
                payByUnion();
            }else if(channel == PayChannel.WeiXin){
                payByWeiXin();
            } else if (channel == PayChannel.Balance) {
                payByBalance();
            }
        }
    }

    private void payByBalance() {
        PayDialog.Builder builder = new PayDialog.Builder(PayOrderActivity.this);
        // The string the dialog hands to its confirm listener goes to the payByBalance(String)
        // overload, which sends the actual request.
        builder.money(OrderBo.getPayment(mOrder)).setUserConfirmListener(s -> payByBalance(s)).show();

    }

    private void payByWeiXin() {

        final IWXAPI wxApi = WXAPIFactory.createWXAPI(PayOrderActivity.this, WXPayEntryActivity.APP_ID);
        if(!wxApi.isWXAppInstalled()){
            Toasts.show(PayOrderActivity.this,getString(R.string.wxNoInstalled));
            return;
        }
        // minimum WeChat API level that supports payment
        if(!(wxApi.getWXAppSupportAPI()>=570425345)){
            Toasts.show(PayOrderActivity.this,getString(R.string.wxVersionError));
            return;
        }
        // If either check above fails, the method returns before this dialog is shown or any
        // request is sent.
        CycleProgressDialog progressDialog = showPayProgressDialog();
        Request request = OrderBo.payOrderByWeiXinPay(mOrder, s -> {
            progressDialog.cancel();
            // Fields come from the server's response string; packageValue and extData are then
            // filled in before the request goes to WeChat.
            final PayReq wxData = JSON.parseObject(s,PayReq.class);

            wxApi.registerApp(WXPayEntryActivity.APP_ID);
            wxData.packageValue = "Sign=WXPay";
            wxData.extData = "app data";

            // No result returns here. The outcome arrives later as a BaseResp on the bus and is
            // handled by onWeiXinPayResult.
            wxApi.sendReq(wxData);
        }, resultCode -> {
            progressDialog.cancel();
            Toasts.show(getContext(), resultCode.reason);
        }).setTag(CANCEL_ON_FINISH);

        beforeOnDestroy(request::cancel);
    }

    private void payByUnion() {
        CycleProgressDialog progressDialog = showPayProgressDialog();
        Request request = OrderBo.payOrderByUnionPay(mOrder, s -> {
            progressDialog.cancel();
            // Payment launches with this activity, so its outcome comes back through
            // onActivityResult.
            UnionPayUtils.pay(mySelf(), s);
        }, resultCode -> {
            progressDialog.cancel();
            Toasts.show(getContext(), resultCode.reason);
        });
        beforeOnDestroy(request::cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that parses to null is ignored without a message.
        UnionPayUtils.PayResult payResult = UnionPayUtils.parsePayResult(data);
        if (payResult != null) {
            if (payResult == UnionPayUtils.PayResult.SUCCESS) {
                onPayOrderSuccess();
            } else {
                Toasts.show(getContext(), payResult.description);
            }
        }

    }

    @Subscribe
    public void onWeiXinPayResult(BaseResp baseReq){
        // Only WeChat pay responses are handled; other response types and other error codes are
        // ignored without a message.
        if(baseReq!=null && baseReq.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){

            // Cancel and communication errors reuse the UnionPay result descriptions so the
            // messages match across channels.
            switch (baseReq.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    onPayOrderSuccess();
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

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent){
        // Closes without setting a result, so the caller sees the default RESULT_CANCELED.
        finish();
    }

    final void payByBalance(String password) {
        CycleProgressDialog progressDialog = showPayProgressDialog();

        Request request = OrderBo.payOrderByBalance(password, mOrder.getId(), success -> {
            progressDialog.cancel();
            // A false result with no error callback closes the dialog and leaves the user on this
            // screen without any message.
            if (success) {
                onPayOrderSuccess();
            }
        }, resultCode -> {
            progressDialog.cancel();
            Toasts.show(getContext(), resultCode.reason);
        });
        beforeOnDestroy(request::cancel);
    }

    private void payByAliPay() {
        CycleProgressDialog progressDialog = showPayProgressDialog();
        Request request = OrderBo.payOrderByAliPay(mySelf(), mOrder, payResult -> {
            progressDialog.cancel();
            // Any non-success code shows its description and keeps the activity open, so the user
            // can pick another channel and try again.
            if (payResult.getResultCode() == PayResult.PayResultCode.SUCCESS) {
                onPayOrderSuccess();
            } else {
                Toasts.show(getContext(), payResult.getResultCode().getDescription());
            }
        }, resultCode -> {
            progressDialog.cancel();
            Toasts.show(getContext(), resultCode.reason);
        });
        beforeOnDestroy(request::cancel);
    }

    private CycleProgressDialog showPayProgressDialog() {
        // The dialog cannot be dismissed by the user, so every success and error callback must
        // cancel it explicitly.
        return new CycleProgressDialog.Builder(PayOrderActivity.this).message("正在付款...").cancelable(false).show();
    }

    private void onPayOrderSuccess() {
        Toasts.show(getContext(), "成功支付订单");
        // RESULT_OK tells the activity that used startForPayOrder that the order is now paid.
        setResult(RESULT_OK);
        finish();
    }
}
