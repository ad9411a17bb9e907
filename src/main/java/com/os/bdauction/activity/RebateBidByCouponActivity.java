/*
 * Lets the user choose one of their coupons to place a rebate bid. start packs the bid and coupons
 * into the intent, and onCreate unpacks them, shows the coupons and preselects the first.
 * Confirming sends the bid request: success returns RESULT_OK to the caller, and failure toasts
 * the reason, posts an update event and closes. A re-login event on the shared bus also closes the
 * screen.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.os.bdauction.bo.RebateBid;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.pojo.UserCoupon;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Toasts;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class RebateBidByCouponActivity extends BasePayByCouponActivity {

  private RebateBid rebateBid;

  /**
   * 用当前用户的有效优惠券出价
   */
  public static void start(Activity activity, @NonNull RebateBid bid, @NonNull List<UserCoupon>
      coupons, int requestCode) {
    // The list is copied into an ArrayList because putParcelableArrayListExtra accepts only
    // ArrayList.
    Intent intent = new Intent(activity, RebateBidByCouponActivity.class)
        .putParcelableArrayListExtra(UserCoupon.class.getName(), new ArrayList<>(coupons))
        .putExtra(RebateBid.class.getName(), bid);
    activity.startActivityForResult(intent, requestCode);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    List<UserCoupon> coupons = getIntent().getParcelableArrayListExtra(UserCoupon.class.getName());
    rebateBid = getIntent().getParcelableExtra(RebateBid.class.getName());
    Bus bus = BusProvider.getDefault();
    bus.register(this);
    // Unregistering on destroy stops the bus from holding or calling this activity after it is
    // gone.
    beforeOnDestroy(() -> bus.unregister(this));
    super.onCreate(savedInstanceState);
    showUserCoupons(coupons);
    // The coupon list must be non-empty, since the first coupon is preselected.
    checkStateAccessor.setCheckedCouponId(coupons.get(0).getId());
  }

  @Override
  protected CharSequence getMTitle() {
    return "选择优惠券";
  }

  @Override
  protected void onConfirmPay(final Context context, long userCouponId) {
    final CycleProgressDialog dialog = new CycleProgressDialog.Builder(context).message(
        "正在出价...").cancelable(false).show();
    Request request = rebateBid.bidByCoupon(userCouponId, (Boolean ok) -> {
          dialog.cancel();
          setResult(Activity.RESULT_OK);
          finish();
        }, (ResultCode code) -> {
          dialog.cancel();
          Toasts.show(context, code.reason);
          BusProvider.getDefault().post(new UpdateListEvent.CouponPayFailEvent());
          RebateBidByCouponActivity.this.finish();
        }
    );
    // Cancelling on destroy keeps a late response from running callbacks on a finished activity.
    beforeOnDestroy(request::cancel);
  }

  @Subscribe
  public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
    // Closes without setting a result.
    finish();
  }

}
