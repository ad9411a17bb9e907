/*
 * Base screen for paying with a coupon: it lists the user's coupons, lets one be checked at a time
 * and calls the subclass's onConfirmPay with the checked coupon id. The check state lives in
 * checkStateAccessor, which every list holder shares; changing it toggles the confirm button and
 * redraws the list. Subclasses supply the title and feed coupons in through showUserCoupons once
 * onCreate has bound the views.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.pojo.UserCoupon;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.viewholder.MyCouponItemHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.TitleView;

import java.util.Collections;
import java.util.List;

public abstract class BasePayByCouponActivity extends BaseActivity {

    @Bind(R.id.at_choose_coupon_title) TitleView  mTitle;
    @Bind(R.id.at_choose_coupon_list)  ListView   mCouponListView;
    @Bind(R.id.at_choose_coupon_confirm_btn)
    Button      mConfirmBtn;
    public MyCouponItemHolder.CheckStateAccessor checkStateAccessor = new MyCouponItemHolder.CheckStateAccessor() {
      // -1 means no coupon is checked, and it is the starting state.
      long checkedCouponId = -1L;
      @Override
      public void setCheckedCouponId(long couponId)
      {
        if (checkedCouponId != couponId)
        {
          checkedCouponId = couponId;
          // Needs the views bound by onCreate; the button is enabled only while a real coupon id
          // is checked.
          if (checkedCouponId == -1L) mConfirmBtn.setEnabled(false);
          else mConfirmBtn.setEnabled(true);
          // Redrawing all rows lets the previously checked holder clear its mark, which keeps the
          // choice to one coupon.
          if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
      }

      @Override public long getCheckedCouponId() { return checkedCouponId; }
    };
    /**
     * Starts with an empty list; each row gets a new holder built around the shared accessor.
     */
    private ViewHolderAdapter<UserCoupon> mAdapter = new ViewHolderAdapter<>(
        Collections.emptyList(),
        R.layout.holder_my_coupon_item,
        () -> new MyCouponItemHolder(checkStateAccessor));
    private View.OnClickListener onConfirmClick = view -> {
      long couponId = checkStateAccessor.getCheckedCouponId();
      if (couponId == -1) //没有选择优惠券
      {
        Toasts.show(view.getContext(), "请选择优惠券");
      } else
      {
        onConfirmPay(view.getContext(), couponId);
      }
    };
    abstract protected CharSequence getMTitle();
    abstract protected void onConfirmPay(Context context,long couponId);


    ////////////////////////////////// protected //////////////////////////////////
    protected final void showUserCoupons(List<UserCoupon> userCouponList)
    {
        // Sorts the caller's list in place by UserCoupon's natural order before replacing the
        // adapter's contents.
        Collections.sort(userCouponList);
        mAdapter.clearAndAddAll(userCouponList);
        mAdapter.notifyDataSetChanged();
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_coupon);
        // Binding must follow setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);

        mTitle.setTitle(getMTitle());
        mConfirmBtn.setOnClickListener(onConfirmClick);
        mCouponListView.setAdapter(mAdapter);
    }

}
