/*
 * Shows the user's coupons and spends the chosen one on an auction action. One of the two static
 * start methods puts the coupon list, an Aim ordinal and the payment Extra into the Intent.
 * onCreate reads them back, sorts the coupons by amount and preselects the smallest.
 * checkStateAccessor holds the single selected id, which the rows and the confirm button share. On
 * confirm, the Aim picks either a deposit payment or a rebate bid; success returns RESULT_OK to
 * the caller and closes the page, and failure shows the server's reason.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.PayDepositBo;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.pojo.UserCoupon;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.viewholder.MyCouponItemHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.TitleView;
import com.simpleguava.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择优惠券
 */
public class ChooseCouponActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Only the deposit-payment request is stored here, so that onDestroy can cancel it.
     */
    private Request mRequest;
    private PayDepositActivity.Extra mExtra;
    private ViewHolderAdapter<UserCoupon> mAdapter;

    @Bind(R.id.at_choose_coupon_title)
    TitleView mTitle;
    @Bind(R.id.at_choose_coupon_list)
    ListView mList;
    @Bind(R.id.at_choose_coupon_confirm_btn)
    Button mConfirmBtn;
    /**
     * Set in onCreate from the ordinal in the Intent; it decides which request the confirm button
     * sends.
     */
    private Aim mAim;

    private enum Aim {
        RebateBid,
        PayDeposit
    }

    /**
     * 启动选择优惠券页面，用于支付保证金
     */
    public static void startForPayDeposit(Activity activity, @NonNull PayDepositActivity.Extra extra,
                                          @NonNull List<UserCoupon> userCoupons, int requestCodeForResult) {
        // The list is copied into an ArrayList because the parcelable list extra needs that type.
        // The Aim is passed as its ordinal and turned back into a constant with Aim.values() in
        // onCreate.
        Preconditions.checkNotNull(userCoupons);
        activity.startActivityForResult(new Intent(activity, ChooseCouponActivity.class)
                .putParcelableArrayListExtra(UserCoupon.class.getName(), new ArrayList<>(userCoupons))
                .putExtra(Aim.class.getName(), Aim.PayDeposit.ordinal())
                .putExtra(PayDepositActivity.Extra.class.getName(), extra), requestCodeForResult);
    }

    /**
     * 启动选择优惠券页面，用于返现出价
     */
    public static void startForRebateBid(Activity activity, @NonNull PayDepositActivity.Extra extra,
                                         @NonNull List<UserCoupon> userCoupons, int requestCodeForResult) {
        // Only the rebate-bid path requires a positive bid amount; the deposit path does not check
        // it.
        Preconditions.checkArgument(extra.money > 0);
        Preconditions.checkNotNull(userCoupons);
        activity.startActivityForResult(new Intent(activity, ChooseCouponActivity.class)
                .putParcelableArrayListExtra(UserCoupon.class.getName(), new ArrayList<>(userCoupons))
                .putExtra(Aim.class.getName(), Aim.RebateBid.ordinal())
                .putExtra(PayDepositActivity.Extra.class.getName(), extra), requestCodeForResult);
    }


    /**
     * 选中优惠券访问器
     */
    private MyCouponItemHolder.CheckStateAccessor checkStateAccessor = new MyCouponItemHolder.CheckStateAccessor() {

        // -1 means no coupon is selected.
        long checkedCouponId = -1;

        @Override
        public void setCheckedCouponId(long id) {
            //值发生变化才进行后续操作
            if (checkedCouponId != id) {
                checkedCouponId = id;
                // The confirm button follows the selection: -1 disables it and any real id enables
                // it.
                if (checkedCouponId == -1) {
                    mConfirmBtn.setEnabled(false);
                } else {
                    mConfirmBtn.setEnabled(true);
                }
                // The first call comes from onCreate before mAdapter exists, so no refresh happens
                // then. Later calls redraw the rows so that each one shows the new checked state.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public long getCheckedCouponId() {
            return checkedCouponId;
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels a deposit payment still in flight when the page is destroyed.
        if (mRequest != null) {
            mRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_coupon);
        ButterKnife.bind(this);
        mExtra = getIntent().getParcelableExtra(PayDepositActivity.Extra.class.getName());
        List<UserCoupon> userCoupons = getIntent().getParcelableArrayListExtra(UserCoupon.class.getName());
        // If the extra is missing, the default 0 maps to RebateBid, the first constant.
        mAim = Aim.values()[getIntent().getIntExtra(Aim.class.getName(), 0)];
        AuctionType auctionType = mExtra.auction.getType();
        // Guess auctions use deposit-coupon wording in the title; all other types use the general
        // coupon title.
        if (auctionType == AuctionType.Guess) {
            mTitle.setTitle("选择定金券");
        } else {
            mTitle.setTitle("选择优惠券");
        }
        // Sorts in place, and the adapter then takes this same list, so rows appear in ascending
        // amount order.
        sortCouponList(userCoupons);
        //将初始选中值设为分值最小的优惠券id
        checkStateAccessor.setCheckedCouponId(userCoupons.get(0).getId());
        mAdapter = new ViewHolderAdapter<>(userCoupons, R.layout.holder_my_coupon_item,
                () -> new MyCouponItemHolder(checkStateAccessor));
        mList.setAdapter(mAdapter);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.at_choose_coupon_confirm_btn) {
            onConfirmBtnClick();
        }
    }

    /**
     * 确定按钮点击处理方法
     */
    private void onConfirmBtnClick() {
        // mAim holds exactly one value, so only one of the two branches below runs.
        long checkedCouponId = checkStateAccessor.getCheckedCouponId();
        if (mAim == Aim.PayDeposit) {
            payDepositByCoupon(mExtra, checkedCouponId);
        }
        if (mAim == Aim.RebateBid) {
            rebateBidByCoupon(mExtra, checkedCouponId);
        }
    }

    /**
     * 对优惠券列表按照优惠劵分值进行排序
     *
     * @param couponList 需要进行排序的列表
     */
    private void sortCouponList(List<UserCoupon> couponList) {
        // The amount difference is reduced to its sign before the int cast. For example, amounts
        // 10 and 30 give signum(-20) = -1, so 10 sorts first.
        Collections.sort(couponList, (lhs, rhs) -> (int) Math.signum(lhs.getAmount() - rhs.getAmount()));
    }

    /**
     * 使用优惠券对返现出价
     *
     * @param extra    出价时的相关信息
     * @param couponId 优惠券id
     */
    private void rebateBidByCoupon(PayDepositActivity.Extra extra, long couponId) {
        showProgressDialog("正在出价...");
        // Sends the deposit, bid amount, auction pid and coupon id. The request goes to bind(this)
        // instead of mRequest, so onDestroy does not cancel it.
        PayDepositBo.rebateBidByCoupon(extra.deposit, extra.money,
                extra.auction.getPid(), couponId,
                success -> {
                    cancelProgress();
                    if (success) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // A false success is not expected here; the page only logs it and stays
                        // open with the dialog closed.
                        Log.e("this is a bug", "should not return this");
                    }
                },
                rc -> {
                    cancelProgress();
                    Toasts.show(mySelf(), rc.reason);
                }).bind(this);
    }

    /**
     * 使用优惠券支付保证金
     *
     * @param extra    出价时的相关信息
     * @param couponId 优惠券id
     */
    private void payDepositByCoupon(final PayDepositActivity.Extra extra, long couponId) {
        showProgressDialog("正在出价...");
        // Stored so onDestroy can cancel it; its callbacks behave like the ones in
        // rebateBidByCoupon.
        mRequest = PayDepositBo.payDepositByCoupon(extra.auction, extra.deposit, couponId,
                success -> {
                    cancelProgress();
                    if (success) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // there must be bug
                        Log.e("this is a bug", "should not return this");
                    }
                }, rc -> {
                    cancelProgress();
                    Toasts.show(mySelf(), rc.reason);
                });
    }
}
