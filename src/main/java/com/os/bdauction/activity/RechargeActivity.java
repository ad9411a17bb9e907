/*
 * Runs an account recharge. onRechargeClick checks the typed amount and the chosen channel, and
 * charge sends them to one of three channel methods. Each of those methods shows a non-cancelable
 * progress dialog while a ChargeBo request runs, and closes it in both the success and the error
 * callback. Results come back by three routes: the Alipay callback, onActivityResult for UnionPay,
 * and a bus event for WeChat. On success each route sets RESULT_OK and finishes. The bus
 * registration made in onCreate is paired with an unregister action passed to beforeOnDestroy.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.ChargeBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.enums.PayChannel;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.PayResult;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.utils.UnionPayUtils;
import com.os.bdauction.widget.PayChannelChooserView;
import com.os.bdauction.wxapi.WXPayEntryActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class RechargeActivity extends BaseActivity {

	/**
	 * Starts the screen with a plain intent that carries no extras.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, RechargeActivity.class);
		context.startActivity(starter);
	}

	@Bind(R.id.recharge_amount_edt) EditText edtAmount;
	@Bind(R.id.recharge_pay_channel_chooser) PayChannelChooserView mChannelChooser;
	/**
	 * The parsed amount is compared against this whole-unit floor, so with 1 an input of "0" is
	 * rejected.
	 */
	private int minimumRechargeAmount = 1;

	@OnClick({R.id.recharge_btn})
	public void onRechargeClick(View v) {
		// The input is trimmed so that a field holding only spaces counts as empty.
		String money = edtAmount.getText().toString().trim();
		if (money.isEmpty()) {
			Toasts.show(this, "请输入您要充值的金额");
			edtAmount.requestFocus();
			return;
		}

		PayChannel channel = mChannelChooser.getSelectedChannel();
		if (channel == null) {
			Toasts.show(this, "请选择充值渠道");
			return;
		}

		long rechargeMoney = -1;
		// Only whole numbers parse. Inputs such as "10.5", "abc" or more than 19 digits throw
		// here, while "-3" parses and is then rejected by the minimum check.
		try {
			rechargeMoney = Long.parseLong(money);
		} catch (NumberFormatException e) {
			Toasts.show(v.getContext(), "请输入合理的数值");
			edtAmount.requestFocus();
			return;
		}
		if (rechargeMoney < minimumRechargeAmount) {
			Toasts.show(getContext(), "输入金额不能小于1元");
			edtAmount.requestFocus();
			return;
		}
		if (rechargeMoney > 0) {
			charge(channel, rechargeMoney);
		}
	}

	/**
	 * A channel other than these three falls through with no action and no message.
	 */
	private void charge(PayChannel channel, long money) {
		if (channel == PayChannel.AliPay) {
			aliPayCharge(money);
		} else if (channel == PayChannel.UnionPay) {
			unionPayCharge(money);
		} else if (channel == PayChannel.WeiXin) {
			aliWeiXinCharge(money);
		}
	}

	private void unionPayCharge(long money) {
		final CycleProgressDialog dialog = showRechargeDialog();
		// The returned order is handed to UnionPayUtils.pay, and its outcome is read later in
		// onActivityResult.
		final Request request = ChargeBo.unionPayCharge(money, order -> {
			dialog.cancel();
			UnionPayUtils.pay(mySelf(), order);
		}, code -> {
			dialog.cancel();
			Toasts.show(getContext(), code.reason);
		}).setTag(CANCEL_ON_FINISH);
		beforeOnDestroy(() -> request.cancel());
	}

	private void aliPayCharge(long money) {
		final CycleProgressDialog dialog = showRechargeDialog();
		// Alipay reports its outcome in this callback. Every result code is shown, but only
		// SUCCESS closes the screen.
		final Request request = ChargeBo.aliPayCharge(this, money, payResult -> {
			dialog.cancel();
			Toasts.show(getContext(), payResult.getResultCode().getDescription());
			if (payResult.getResultCode() == PayResult.PayResultCode.SUCCESS) {
				setResult(RESULT_OK);
				finish();
			}
		}, resultCode -> {
			dialog.cancel();
			Toasts.show(getContext(), resultCode.reason);
		}).setTag(CANCEL_ON_FINISH);
		beforeOnDestroy(() -> request.cancel());
	}

	private void aliWeiXinCharge(long money) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
		if (!api.isWXAppInstalled()) {
			Toasts.show(this, getString(R.string.wxNoInstalled));
			return;
		}
		// The installed client's reported API level must reach this fixed minimum. Below it, only
		// a version message is shown and no charge request is sent.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (!isPaySupported) {
			Toasts.show(this, getString(R.string.wxVersionError));
			return;
		}

		final CycleProgressDialog dialog = showRechargeDialog();
		final Request request = ChargeBo.weiXinPayCharge(money, order -> {
			dialog.cancel();
			// The order string is parsed as JSON into a PayReq. packageValue and extData are set
			// afterwards, so they replace whatever the JSON held.
			PayReq payReq = JSON.parseObject(order, PayReq.class);
			api.registerApp(WXPayEntryActivity.APP_ID);
			payReq.packageValue = "Sign=WXPay";
			payReq.extData = "app data";
			api.sendReq(payReq);
		}, code -> {
			dialog.cancel();
			Toasts.show(getContext(), code.reason);
		}).setTag(CANCEL_ON_FINISH);
		beforeOnDestroy(() -> request.cancel());
	}

	private CycleProgressDialog showRechargeDialog() {
		return new CycleProgressDialog.Builder(this)
				.message("正在提交充值申请")
				.cancelable(false)
				.cancelOnTouchOutSide(false)
				.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ButterKnife.bind(this);
		Bus bus = BusProvider.getDefault();
		// Registration happens before any payment starts, so the WeChat result event cannot be
		// missed.
		bus.register(this);
		beforeOnDestroy(() -> bus.unregister(this));
		mChannelChooser.setValidChannels(new PayChannel[]{PayChannel.WeiXin, PayChannel.AliPay, PayChannel.UnionPay});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// parsePayResult returns null when data holds no UnionPay result, and then nothing is
		// shown.
		UnionPayUtils.PayResult payResult = UnionPayUtils.parsePayResult(data);
		if (payResult != null) {
			Toasts.show(getContext(), payResult.description);
			if (payResult == UnionPayUtils.PayResult.SUCCESS) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Subscribe
	public void onWeiXinPayResult(BaseResp baseReq) {
		// Only pay-type responses are handled. Error codes other than the three listed are ignored
		// without a message.
		if ((baseReq != null) && (baseReq.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)) {
			switch (baseReq.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toasts.show(getContext(), UnionPayUtils.PayResult.SUCCESS.description);
				setResult(RESULT_OK);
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

	@Subscribe
	public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
		// A re-login event posted on the bus closes this screen without setting a result.
		finish();
	}
}
