/*
 * Shows one UserCoupon in a list, with an optional single-choice check. refresh builds a
 * CouponPresenter and styles the row by the coupon's validity. When a real CheckStateAccessor was
 * given, refresh also reads the checked coupon id from it to draw the check, and installs a click
 * handler that toggles the check and writes the new id back. The accessor holds at most one id, so
 * it is the shared state that every holder using it reads.
 */
package com.os.bdauction.viewholder;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.modalpresenter.CouponPresenter;
import com.os.bdauction.pojo.UserCoupon;
import com.os.bdauction.utils.Resources;

/**
 * 优惠券列表项。传入 CheckStateAccessor 时可点击切换勾选状态。
 */
public class MyCouponItemHolder extends BaseViewHolder<UserCoupon> {
    @Bind(R.id.holder_coupon_amount_tv)
    TextView mAmountTv;

    @Bind(R.id.holder_coupon_type_tv)
    CheckedTextView mTypeTv;

    @Bind(R.id.holder_coupon_description_tv)
    TextView mDescriptionTv;

    @Bind(R.id.holder_coupon_end_date)
    TextView mEndDate;

    @Bind(R.id.holder_coupon_indicator_img)
    ImageView mIndicatorImg;

    private final CheckStateAccessor mCheckStateAccessor;

    public interface CheckStateAccessor {
        long INVALID_ID = -1;
        /**
         * EMPTY ignores writes and always reports INVALID_ID; isCheckable treats it as "no
         * selection".
         */
        CheckStateAccessor EMPTY = new CheckStateAccessor() {
            @Override
            public void setCheckedCouponId(long couponId) {
            }

            @Override
            public long getCheckedCouponId() {
                return INVALID_ID;
            }
        };

        long getCheckedCouponId();

        void setCheckedCouponId(long couponId);
    }

    public MyCouponItemHolder() {
        // Passing null makes the constructor fall back to EMPTY, so holders built this way never
        // become checkable.
        this(null);
    }

    public MyCouponItemHolder(@Nullable CheckStateAccessor checkStateAccessor) {
        mCheckStateAccessor = checkStateAccessor == null ? CheckStateAccessor.EMPTY : checkStateAccessor;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void refresh(View holder, UserCoupon coupon, int position) {
        CouponPresenter couponPresenter = new CouponPresenter(coupon);
        mAmountTv.setText(couponPresenter.getColorfulAmountDescription());
        mTypeTv.setText(couponPresenter.getCouponTypeDescription());
        mTypeTv.setBackgroundColor(couponPresenter.isValid()
                ? Resources.color(R.color.text_yellow)
                : Resources.color(R.color.coupon_grey));
        mDescriptionTv.setText(couponPresenter.getCouponUsageDescription());
        mEndDate.setText(couponPresenter.getEndDateDescription());
        mIndicatorImg.setImageResource(couponPresenter.getTypeIndicatorStatusDrawable(false));
        // Invalid coupons get a grey background and a disabled row. In checkable mode the
        // background is replaced below by the checked or white one.
        holder.setBackgroundResource(couponPresenter.isValid() ? R.color.bg_white : R.color.coupon_light_grey);
        holder.setEnabled(couponPresenter.isValid());
        if (isCheckable()) {
            // 先移除已有的点击事件，再设置勾选切换的点击事件
            holder.setOnClickListener(null);

            // The check state is read from the accessor on every refresh, so a selection stored
            // elsewhere is drawn correctly when this row is refreshed.
            final boolean checked = isChecked(coupon);
            holder.setBackgroundResource(checked ? R.drawable.bg_coupon_checked : R.color.bg_white);
            mIndicatorImg.setImageResource(couponPresenter.getTypeIndicatorStatusDrawable(checked));
            holder.setOnClickListener(v -> {
                // The toggle reads the accessor again instead of reusing checked, so repeated taps
                // alternate. For example, if the accessor holds 42 and coupon 42 is tapped,
                // INVALID_ID is stored; tapping coupon 7 stores 7. Only this row's views are
                // redrawn; a row that held the previous id shows its old check until it is
                // refreshed.
                boolean newCheckState = !isChecked(coupon);
                holder.setBackgroundResource(newCheckState ? R.drawable.bg_coupon_checked : R.color.bg_white);
                mIndicatorImg.setImageResource(couponPresenter.getTypeIndicatorStatusDrawable(newCheckState));
                mCheckStateAccessor.setCheckedCouponId(newCheckState ? coupon.getId() : CheckStateAccessor.INVALID_ID);
            });
        }
    }

    private boolean isChecked(UserCoupon coupon) {
        // Compares ids only, so a coupon is checked exactly when its id equals the one the
        // accessor stores.
        return mCheckStateAccessor.getCheckedCouponId() == coupon.getId();
    }

    private boolean isCheckable() {
        return mCheckStateAccessor != null && mCheckStateAccessor != CheckStateAccessor.EMPTY;
    }
}
