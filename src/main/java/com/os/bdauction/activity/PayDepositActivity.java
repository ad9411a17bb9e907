/*
 * Shows the payment screen for one auction, loads the user's balance and usable coupons, then pays
 * the deposit or places a rebate bid through the chosen channel. onCreate reads the Extra from the
 * intent and picks a Type, which sets the title, price prefix and explanation link. It then starts
 * both loads, and a Barrier reports loading success only after both the balance and the coupon
 * conditions are met. The confirm button looks up the chosen channel's action and tells it whether
 * the auction is a rebate auction. Each request handle is kept so onDestroy can cancel it, and
 * results end in setResult plus finish, a toast or a dialog.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.bo.CouponBo;
import com.os.bdauction.bo.MyAccountBo;
import com.os.bdauction.bo.PayDepositBo;
import com.os.bdauction.enums.CouponUseType;
import com.os.bdauction.enums.PayChannel;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.dialog.ConfirmDialog;
import com.os.bdauction.dialog.NotifyDialog;
import com.os.bdauction.dialog.PayDialog;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.MyAccount;
import com.os.bdauction.pojo.PayResult;
import com.os.bdauction.pojo.UserCoupon;
import com.os.bdauction.socket.WebSocketRequest;
import com.os.bdauction.utils.ActivityChanger;
import com.os.bdauction.utils.Barrier;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.StaticPages;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.utils.UnionPayUtils;
import com.os.bdauction.utils.UserInfoQueryHelper;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.PayChannelChooserView;
import com.os.bdauction.widget.TitleView;
import com.simpleguava.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class PayDepositActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * When ChooseCouponActivity returns RESULT_OK with this code, onActivityResult counts it as a
	 * completed payment or bid.
	 */
	public static final int REQUEST_COUPON_PAY = 1;

	/**
	 * The Extra is stored under Extra's class name, which onCreate reads back, and the caller
	 * receives a PayDepositResult stored under that enum's class name.
	 */
	public static void startForPayDeposit(Activity activity, @NonNull Extra extra, int requestCode) {
		activity.startActivityForResult(new Intent(activity, PayDepositActivity.class)
				.putExtra(Extra.class.getName(), extra), requestCode);
	}

	/**
	 * A rebate bid needs a positive bid amount, and is started without expecting a result. An
	 * Extra built with the two-argument constructor has money 0 and fails this check.
	 */
	public static void startForRebateBid(Context context, @NonNull Extra extra) {
		Preconditions.checkArgument(extra.money > 0);
		context.startActivity(new Intent(context, PayDepositActivity.class)
				.putExtra(Extra.class.getName(), extra));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay_deposit_confirm_btn) {
			// When no pay password is set, no channel action runs, and the dialog only leads to
			// the reset screen.
			if (!UserInfoQueryHelper.hasSetPayPwd()) {
				new ConfirmDialog.Builder(this)
						.message("您尚未设置支付密码")
						.positiveBtnName("前往设置")
						.onPositiveClick(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActivityChanger.from(getContext()).to(ResetPayPasswordActivity.class);
							}
						})
						.negativeBtnName("关闭")
						.show();
			} else {
				PayChannel channel = mChannelChooserView.getSelectedChannel();
				// The map has actions for UnionPay, AliPay, Balance and Coupon. The Boolean tells
				// the action whether to place a rebate bid (true) or pay the deposit (false).
				channel2ActionMap.get(channel).call(AuctionBo.isRebateAuction(mExtra.auction));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_deposit);
		ButterKnife.bind(this);

		// The extra must be present, because every later step reads mExtra.auction.
		mExtra = getIntent().getParcelableExtra(Extra.class.getName());
		// Guess auctions use the PayDeposit texts and all others use PayMargin. mType has to be
		// set here, because setAuctionInfo and setInitialState read its fields.
		if (AuctionBo.isGuessAuction(mExtra.auction)) {
			mType = Type.PayDeposit;
		} else {
			mType = Type.PayMargin;
		}
		mTitle.setTitle(mType.title);

		setAuctionInfo(mExtra);
		setInitialState();
		mConfirmBtn.setOnClickListener(this);
		mLoadingView.setReloadListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});

		loadData();
	}

	/**
	 * Every channel is offered, but confirm stays disabled until the chooser reports a non-null
	 * channel.
	 */
	private void setInitialState() {
		mChannelChooserView.setValidChannels(PayChannel.values());
		mConfirmBtn.setEnabled(false);
		mChannelChooserView.setOnCheckedChannelChangeListener(new Action1<PayChannel>() {
			@Override
			public void call(PayChannel channel) {
				if (channel != null) {
					mConfirmBtn.setEnabled(true);
				}
			}
		});

		// LinkMovementMethod is needed for taps on the clickable span to reach its listener.
		mExplainTv.setMovementMethod(LinkMovementMethod.getInstance());
		mExplainTv.setText(new SpannableStringBuilder("务必仔细阅读")
				.append(new Font(mType.explain).clickable(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WebContentActivity.startWithUrl(mySelf(), mType.explainUrl);
					}
				}, Resources.color(R.color.highlight)).toSpannable())
		);
	}

	private void setAuctionInfo(Extra extra) {
		mTitleTv.setText(extra.auction.getTitle());
		mSubtitle.setText(extra.auction.getSubtitle());
		// Builds the price as the type prefix followed by the formatted deposit plus 元, in bold
		// highlight colour.
		mPrice.setText(new SpannableStringBuilder(mType.pricePrefix)
						.append(new Font(MoneyFormatter.formatMoney(extra.deposit) + "元")
								.bold()
								.color(this, R.color.highlight).toSpannable())
		);
	}

	/**
	 * Both loads start together. The loading view's reload listener calls this again, which
	 * restarts both.
	 */
	private void loadData() {
		loadMyBalance();
		loadMyCoupon();
	}

	private Request loadCouponRequest;

	private void loadMyCoupon() {
		// Coupons are fetched for non-rebate auctions, and for rebate auctions only when the
		// deposit equals the auction's default deposit. Otherwise the usable count is 0 and the
		// coupon condition is met at once, so the barrier can still finish.
		if (!AuctionBo.isRebateAuction(mExtra.auction) || AuctionBo.getDefaultDeposit(mExtra.auction) == mExtra.deposit) {
			loadCouponRequest = CouponBo.getMyCoupon(mExtra.deposit, mExtra.auction.getType().code, new Action1<List<UserCoupon>>() {
						@Override
						public void call(List<UserCoupon> userCoupons) {
							// Only coupons of use type Valid are kept. This list is what the
							// coupon action passes to ChooseCouponActivity.
							List<UserCoupon> validUserCoupons = CouponBo.filterCouponByUseType(userCoupons, CouponUseType.Valid);
							mCouponList = validUserCoupons;
							mChannelChooserView.setUsableCouponCount(validUserCoupons.size());
							mBarrier.onConditionSatisfied(LOAD_COUPON_OK);
						}
					}, new Action1<ResultCode>() {
						@Override
						public void call(ResultCode resultCode) {
							// Without the coupon list, coupons are treated as unusable so loading can finish.
							Toasts.show(getContext(), resultCode.reason);
							mCouponList = new ArrayList<>();
							mChannelChooserView.setUsableCouponCount(0);
							mBarrier.onConditionSatisfied(LOAD_COUPON_OK);
						}
					}
			);
		} else {
			mChannelChooserView.setUsableCouponCount(0);
			mBarrier.onConditionSatisfied(LOAD_COUPON_OK);
		}
	}

	private Request loadBalanceRequest;

	/**
	 * The chooser gets the balance plus whether it covers the deposit; for example, a balance of
	 * 80 against a deposit of 100 passes false. On failure the balance condition is never met, so
	 * loading shows as failed until a reload succeeds.
	 */
	private void loadMyBalance() {
		loadBalanceRequest = MyAccountBo.getMyAccount(new Action1<MyAccount>() {
			@Override
			public void call(MyAccount myAccount) {
				double balance = myAccount.getAvailablebalance();
				mChannelChooserView.setBalance(balance, balance >= mExtra.deposit);
				mBarrier.onConditionSatisfied(LOAD_BALANCE_OK);
			}
		}, new Action1<ResultCode>() {
			@Override
			public void call(ResultCode resultCode) {
				mLoadingView.onLoadingFail();
			}
		});
	}

	/**
	 * Coupon payment is handed to ChooseCouponActivity with the valid coupon list, and its outcome
	 * returns through onActivityResult.
	 */
	private Action1<Boolean> getCouponPayAction() {
		return new Action1<Boolean>() {
			@Override
			public void call(Boolean isRebateBid) {
				if (isRebateBid) {
					ChooseCouponActivity.startForRebateBid(mySelf(), mExtra, mCouponList, REQUEST_COUPON_PAY);
				} else {
					ChooseCouponActivity.startForPayDeposit(mySelf(), mExtra, mCouponList, REQUEST_COUPON_PAY);
				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result goes to onUnionPayResult, where the parsed data decides whether it is a
		// UnionPay outcome.
		if (requestCode == REQUEST_COUPON_PAY && resultCode == RESULT_OK) {
			if (AuctionBo.isRebateAuction(mExtra.auction)) {
				onRebateSuccess();
			} else {
				onPayDepositSuccess();
			}
		} else {
			onUnionPayResult(data);
		}
	}

	private Action1<Boolean> getBalancePayAction() {
		return new Action1<Boolean>() {
			@Override
			public void call(final Boolean isRebateBid) {
				// The dialog shows the deposit amount, and the password entered there is sent on
				// the bid or deposit path that isRebateBid selects.
				PayDialog.Builder payDialog = new PayDialog.Builder(PayDepositActivity.this).money(mExtra.deposit);
				payDialog.setUserConfirmListener(new Action1<String>() {
					@Override
					public void call(String password) {
						if (isRebateBid) {
							balanceRebate(password);
						} else {
							balancePayDeposit(password);
						}
					}
				});
				payDialog.show();
			}
		};
	}

	private Request balancePayDepositRequest;

	/**
	 * Pays the deposit from the account balance. A true result finishes with SUCCESS, and false
	 * only shows a failure toast.
	 */
	private void balancePayDeposit(String password) {
		showProgressDialog("正在提交保证金...");
		balancePayDepositRequest = PayDepositBo.payDepositByBalance(mExtra.auction, mExtra.deposit, password,
				new Action1<Boolean>() {
					@Override
					public void call(Boolean success) {
						cancelProgress();
						if (success) {
							onPayDepositSuccess();
						} else {
							Toasts.show(PayDepositActivity.this, "支付保证金失败");
						}
					}
				}, new Action1<ResultCode>() {
					@Override
					public void call(ResultCode resultCode) {
						cancelProgress();
						// A wrong password opens the retry or reset dialog, and any other code
						// shows its reason.
						if (resultCode == ResultCode.PasswordError){
							onPassWordError();
						}else{
							Toasts.show(PayDepositActivity.this, resultCode.reason);
						}
					}
				}
		);
	}

	private WebSocketRequest balanceRebateBidRequest;

	private void balanceRebate(String password) {
		showProgressDialog("正在出价");
		// Sends the deposit, bid money, auction pid and password over a WebSocketRequest that is
		// bound to this activity.
		balanceRebateBidRequest = PayDepositBo.rebateBidByBalance(mExtra.deposit, mExtra.money, mExtra.auction.getPid(), password,
				new Action1<Boolean>() {
					@Override
					public void call(Boolean success) {
						cancelProgress();
						if (success) {
							onRebateSuccess();
						} else {
							onRebateFail();
						}
					}
				}, new Action1<ResultCode>() {
					@Override
					public void call(ResultCode resultCode) {
						cancelProgress();
						// This path checks PayPWDError, while the balance deposit path checks
						// PasswordError. On a socket timeout, only the progress dialog is
						// dismissed.
						if (resultCode == ResultCode.PayPWDError){
							onPassWordError();
						}else if(resultCode == ResultCode.SocketOutTime){
							//do nothing
						}else{
							// Other errors show the refund notice and log the debug message.
							onRebateFail();

							Log.e("余额出价失败", resultCode.debugMessage);
						}
					}
				}
		).bind(this);
	}

	private void onPassWordError(){
		new ConfirmDialog.Builder(this)
				.message("您输入的密码错误，请重新输入")
				.negativeBtnName("关闭")
				.positiveBtnName("忘记密码")
				.onPositiveClick(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityChanger.from(getContext()).to(ResetPayPasswordActivity.class);
					}
				})
				.show();
	}
	/**
	 * Third-party deposit payments report UNKNOWN instead of SUCCESS, so the caller can tell them
	 * apart from balance and coupon payments.
	 */
	private void onThirdPartyPayDepositSuccess() {
		setResult(RESULT_OK, new Intent().putExtra(PayDepositResult.class.getName(), PayDepositResult.UNKNOWN));
		finish();
	}

	private void onPayDepositSuccess() {
		setResult(RESULT_OK, new Intent().putExtra(PayDepositResult.class.getName(), PayDepositResult.SUCCESS));
		finish();
	}

	private void onRebateFail() {
		new NotifyDialog.Builder(this)
				.message("出价失败，保证金已退回到个人账户")
				.show();
	}

	/**
	 * Finishes with RESULT_OK and no extras, which differs from the deposit results.
	 */
	private void onRebateSuccess() {
		setResult(RESULT_OK);
		finish();
	}

	private Action1<Boolean> getAliPayAction() {
		return new Action1<Boolean>() {
			@Override
			public void call(Boolean isRebateBid) {
				if (isRebateBid) {
					rebateBidByAliPay();
				} else {
					payDepositByAliPay();
				}
			}
		};
	}

	private Request aliPayDepositRequest;

	/**
	 * The AliPay result description is shown as a toast in every case, but only SUCCESS finishes
	 * the screen.
	 */
	private void payDepositByAliPay() {
		showProgressDialog("正在提交保证金...");
		aliPayDepositRequest = PayDepositBo.payDepositByAliPay(this, mExtra.auction, mExtra.deposit,
				new Action1<PayResult>() {
					@Override
					public void call(PayResult payResult) {
						cancelProgress();
						Toasts.show(getContext(), payResult.getResultCode().getDescription());
						if (payResult.getResultCode() == PayResult.PayResultCode.SUCCESS) {
							onThirdPartyPayDepositSuccess();
						}
					}
				}, new Action1<ResultCode>() {
					@Override
					public void call(ResultCode resultCode) {
						cancelProgress();
						Toasts.show(getContext(), resultCode.reason);
					}
				}
		);
	}

	private Request aliPayRebateBidRequest;

	/**
	 * Same flow as the AliPay deposit, but it also sends the bid money and finishes through
	 * onRebateSuccess.
	 */
	private void rebateBidByAliPay() {
		showProgressDialog("正在出价...");
		aliPayRebateBidRequest = PayDepositBo.rebateBidByAliPay(this, mExtra.auction, mExtra.deposit,
				mExtra.money, new Action1<PayResult>() {
					@Override
					public void call(PayResult payResult) {
						cancelProgress();
						Toasts.show(getContext(), payResult.getResultCode().getDescription());
						if (payResult.getResultCode() == PayResult.PayResultCode.SUCCESS) {
							onRebateSuccess();
						}
					}
				}, new Action1<ResultCode>() {
					@Override
					public void call(ResultCode resultCode) {
						cancelProgress();
						Toasts.show(getContext(), resultCode.reason);
					}
				}
		);
	}

	private Action1<Boolean> getUnionPayAction() {
		return new Action1<Boolean>() {
			@Override
			public void call(Boolean isRebateBid) {
				if (isRebateBid) {
					rebateBidByUnionPay();
				} else {
					payDepositByUnionPay();
				}
			}
		};
	}

	/**
	 * Returns false when the data holds no UnionPay result, and true otherwise. On success, a
	 * rebate auction finishes as a bid, and any other auction finishes as a third-party deposit
	 * with UNKNOWN.
	 */
	private boolean onUnionPayResult(Intent data) {
		UnionPayUtils.PayResult payResult = UnionPayUtils.parsePayResult(data);
		if (payResult == null) {
			return false;
		}
		if (payResult == UnionPayUtils.PayResult.SUCCESS) {
			if (AuctionBo.isRebateAuction(mExtra.auction)) {
				onRebateSuccess();
			} else {
				onThirdPartyPayDepositSuccess();
			}
		} else {
			Toasts.show(getContext(), payResult.description);
		}
		return true;
	}

	private Request unionPayRebateBidRequest;

	/**
	 * The server returns pay data, which is handed to UnionPayUtils.pay; the final outcome arrives
	 * later in onActivityResult.
	 */
	private void rebateBidByUnionPay() {
		showProgressDialog("正在出价...");
		unionPayRebateBidRequest = PayDepositBo.rebateBidByUnionPay(mExtra.auction, mExtra.deposit, mExtra.money,
				new Action1<String>() {
					@Override
					public void call(String payData) {
						cancelProgress();
						UnionPayUtils.pay(mySelf(), payData);
					}
				}, new Action1<ResultCode>() {
					@Override
					public void call(ResultCode resultCode) {
						cancelProgress();
						Toasts.show(getContext(), resultCode.reason);
					}
				}
		);
	}

	private Request unionPayDepositRequest;

	/**
	 * Same two steps as the UnionPay bid, without the bid money: the server request returns pay
	 * data, which is then handed to the UnionPay flow.
	 */
	private void payDepositByUnionPay() {
		showProgressDialog("正在提交保证金...");
		unionPayDepositRequest = PayDepositBo.payDepositByUnionPay(mExtra.auction, mExtra.deposit,
				new Action1<String>() {
					@Override
					public void call(String payData) {
						cancelProgress();
						UnionPayUtils.pay(mySelf(), payData);
					}
				}, new Action1<ResultCode>() {
					@Override
					public void call(ResultCode resultCode) {
						cancelProgress();
						Toasts.show(mySelf(), resultCode.reason);
					}
				}
		);
	}

	/**
	 * Disables confirm while a request is running, which blocks a second submit. cancelProgress
	 * turns it back on.
	 */
	@Override
	protected void showProgressDialog(CharSequence message) {
		super.showProgressDialog(message);
		mConfirmBtn.setEnabled(false);
	}

	@Override
	protected void cancelProgress() {
		super.cancelProgress();
		mConfirmBtn.setEnabled(true);
	}

	/**
	 * The dialog cannot be dismissed with back or an outside touch, so it only closes through
	 * cancelProgress.
	 */
	@Override
	protected void decorateProgressDialog(ProgressDialog progressDialog) {
		super.decorateProgressDialog(progressDialog);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Cancels every request that was started. A null field means that request never began.
	 */
	@Override
	protected void onDestroy() {
		if (loadBalanceRequest != null) {
			loadBalanceRequest.cancel();
		}
		if (loadCouponRequest != null) {
			loadCouponRequest.cancel();
		}
		if (balancePayDepositRequest != null) {
			balancePayDepositRequest.cancel();
		}
		if (balanceRebateBidRequest != null) {
			balanceRebateBidRequest.cancel();
		}
		if (aliPayDepositRequest != null) {
			aliPayDepositRequest.cancel();
		}
		if (aliPayRebateBidRequest != null) {
			aliPayRebateBidRequest.cancel();
		}
		if (unionPayDepositRequest != null) {
			unionPayDepositRequest.cancel();
		}
		if (unionPayRebateBidRequest != null) {
			unionPayRebateBidRequest.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Carries the deposit amount, the auction and the rebate bid money; money stays 0 for plain
	 * deposit payments.
	 */
	public static class Extra implements Parcelable {
		final double deposit;
		final Auction auction;
		int money;

		public Extra(double deposit, Auction auction) {
			this(deposit, auction, 0);
		}

		/**
		 * Rejects a deposit of zero or less and a null auction.
		 */
		public Extra(double deposit, Auction auction, int money) {
			Preconditions.checkArgument(deposit > 0);
			Preconditions.checkNotNull(auction);
			this.deposit = deposit;
			this.auction = auction;
			this.money = money;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Fields are written as double, parcelable and then int, and the Parcel constructor
			// must read them back in that same order.
			dest.writeDouble(this.deposit);
			dest.writeParcelable(this.auction, 0);
			dest.writeInt(this.money);
		}

		protected Extra(Parcel in) {
			this.deposit = in.readDouble();
			this.auction = in.readParcelable(Auction.class.getClassLoader());
			this.money = in.readInt();
		}

		public static final Creator<Extra> CREATOR = new Creator<Extra>() {
			@Override
			public Extra createFromParcel(Parcel source) {
				return new Extra(source);
			}

			@Override
			public Extra[] newArray(int size) {
				return new Extra[size];
			}
		};
	}


	/**
	 * Holds the title, explanation link text, explanation page URL and price prefix shown for each
	 * kind of payment.
	 */
	private enum Type {
		PayDeposit("交定金", "定金说明", StaticPages.prepay(), "定金  "),
		PayMargin("交保证金", "保证金说明", StaticPages.deposit(), "保证金  ");
		final CharSequence title;
		final CharSequence explain;
		final String explainUrl;
		final CharSequence pricePrefix;

		Type(CharSequence title, CharSequence explain, String explainUrl, CharSequence pricePrefix) {
			this.title = title;
			this.explain = explain;
			this.explainUrl = explainUrl;
			this.pricePrefix = pricePrefix;
		}
	}

	/**
	 * This class sets SUCCESS for balance and coupon deposits and UNKNOWN for AliPay and UnionPay
	 * deposits.
	 */
	public enum PayDepositResult {
		SUCCESS, FAIL, UNKNOWN
	}

	@Bind(R.id.pay_deposit_title)
	TitleView mTitle;
	@Bind(R.id.pay_deposit_title_tv)
	TextView mTitleTv;
	@Bind(R.id.pay_deposit_subtitle)
	TextView mSubtitle;
	@Bind(R.id.pay_deposit_price)
	TextView mPrice;
	@Bind(R.id.pay_deposit_explain_tv)
	TextView mExplainTv;
	@Bind(R.id.pay_deposit_confirm_btn)
	Button mConfirmBtn;
	@Bind(R.id.pay_deposit_channel_chooser)
	PayChannelChooserView mChannelChooserView;
	@Bind(R.id.pay_deposit_loading_view)
	LoadingView mLoadingView;

	private Extra mExtra;
	private Type mType;

	/**
	 * These are the two condition keys. The barrier's Runnable marks loading as successful once
	 * both have been reported.
	 */
	private final String LOAD_BALANCE_OK = "load_balance_ok";
	private final String LOAD_COUPON_OK = "load_coupon_ok";
	private Barrier mBarrier = new Barrier(new Runnable() {
		@Override
		public void run() {
			mLoadingView.onLoadingSuccess();
		}
	}, new String[]{LOAD_BALANCE_OK, LOAD_COUPON_OK});
	private List<UserCoupon> mCouponList;

	/**
	 * An instance initializer fills the map during construction, before onCreate. That is safe
	 * because the actions only read mExtra when they are called.
	 */
	private final Map<PayChannel, Action1<Boolean>> channel2ActionMap = new HashMap<>();

	{
		channel2ActionMap.put(PayChannel.UnionPay, getUnionPayAction());
		channel2ActionMap.put(PayChannel.AliPay, getAliPayAction());
		channel2ActionMap.put(PayChannel.Balance, getBalancePayAction());
		channel2ActionMap.put(PayChannel.Coupon, getCouponPayAction());
	}
}
