/*
 * Lets the user pay an auction deposit with a deposit coupon: a caller launches it for a result
 * through startForPayDeposit, passing the deposit and the coupon choices as intent extras.
 * onCreate reads those extras, lists the coupons and preselects the first, and the base class's
 * confirmation then calls onConfirmPay with the chosen coupon id. A successful payment returns
 * RESULT_OK to the caller, while a failure shows the server's reason and leaves the screen open. A
 * re-login event on the shared bus closes the screen.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.Request;
import com.os.bdauction.bo.PayDeposit;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UserCoupon;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Toasts;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用定金券支付竞拍定金
 */

public class PayGuessDepositByCouponActivity extends BasePayByCouponActivity {

    private PayDeposit payDeposit;
    private List<UserCoupon> mUserCouponList;

    public static void startForPayDeposit(@NonNull Activity context, @NonNull PayDeposit payDeposit, @NonNull List<UserCoupon> couponList, int requestCode) {
        final Intent starter = new Intent(context, PayGuessDepositByCouponActivity.class);
        // The coupons are copied into an ArrayList because putParcelableArrayListExtra accepts
        // only that type.
        starter.putExtra(PayDeposit.class.getName(), payDeposit)
                .putParcelableArrayListExtra(UserCoupon.class.getName(), new ArrayList<>(couponList));
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected CharSequence getMTitle() {
        return "选择定金券";
    }

    @Override
    protected void onConfirmPay(Context context, long userCouponId) {
        // The dialog cannot be dismissed by the user, so it stays up until one of the two
        // callbacks below cancels it.
        final CycleProgressDialog cycleProgressDialog = new CycleProgressDialog.Builder(context).message("正在出价...")
                .cancelable(false)
                .show();
        final Request request = payDeposit.payByCoupon(userCouponId, (Boolean success) -> {
            cycleProgressDialog.cancel();
            if (success) {
                setResult(RESULT_OK);
                finish();
            } else {
                Log.e("this is a bug", "should not return this");
            }
        }, (ResultCode code) -> {
            cycleProgressDialog.cancel();
            Toasts.show(mySelf(), code.reason);
        });
        // Cancelling the request through beforeOnDestroy ties the pending payment call to the
        // activity's lifetime.
        beforeOnDestroy(request::cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onConfirmPay uses payDeposit without a null check, so the extra must be present when the
        // activity is started.
        this.payDeposit = getIntent().getParcelableExtra(PayDeposit.class.getName());
        final List<UserCoupon> userCouponList = getIntent().getParcelableArrayListExtra(UserCoupon.class.getName());

        super.onCreate(savedInstanceState);
        final Bus bus = BusProvider.getDefault();
        bus.register(this);
        beforeOnDestroy(() -> bus.unregister(this));

        showUserCoupons(userCouponList);
        // The first coupon is preselected, so the list passed in must hold at least one coupon.
        checkStateAccessor.setCheckedCouponId(userCouponList.get(0).getId());
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
