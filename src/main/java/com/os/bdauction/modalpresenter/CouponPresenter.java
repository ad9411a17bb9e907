/*
 * Wraps one UserCoupon and turns its fields into display text and drawable ids for a coupon item.
 * The amount and the unit are composed as bold spans, and the colorful variant also tints them by
 * validity, which comes from CouponUseType.Valid. The type name, usage text and indicator
 * drawables come from the nested CouponType enum, which is looked up afresh on each call by
 * matching the coupon's type code.
 */
package com.os.bdauction.modalpresenter;

import android.support.annotation.NonNull;

import com.os.bdauction.R;
import com.os.bdauction.enums.CouponUseType;
import com.os.bdauction.pojo.UserCoupon;
import com.os.bdauction.utils.BDDateFormat;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.Resources;
import com.simpleguava.base.Preconditions;
import com.simpleguava.collect.FluentIterable;

/**
 * a wrapper class of the coupon.
 */
public class CouponPresenter {
    private final UserCoupon coupon;

    public CouponPresenter(@NonNull UserCoupon coupon) {
        this.coupon = coupon;
    }

    public CharSequence getAmountDescription() {
        // The (int) cast truncates any fraction, so an amount of 12.9 shows as "12"; the unit is
        // drawn at 0.53125 of the number's size.
        return Font.compose(
                new Font("" + (int) coupon.getAmount()).bold(),
                new Font("元").bold().relativeSize(0.53125f)
        );
    }

    /**
     * Same spans as getAmountDescription, but the whole composition is tinted: highlight when
     * valid, grey otherwise.
     */
    public CharSequence getColorfulAmountDescription() {
        return Font.compose(
                new Font("" + (int) coupon.getAmount()).bold(),
                new Font("元").bold().relativeSize(0.53125f)
        ).color(isValid() ? Resources.color(R.color.highlight) : Resources.color(R.color.coupon_grey));
    }

    public CharSequence getCouponTypeDescription() {
        return type().typeName;
    }

    public CharSequence getCouponUsageDescription() {
        return type().description;
    }

    public CharSequence getEndDateDescription() {
        return "截止日期：" + BDDateFormat.formatDate(coupon.getEndDate());
    }

    public int getTypeIndicatorStatusDrawable(boolean selected) {
        // Selection is checked before validity, so a selected coupon gets the checked drawable
        // even when it is no longer valid.
        return selected
                ? type().indicatorChecked
                : isValid() ? type().indicator : type().indicatorDisable;
    }

    public boolean isValid() {
        return CouponUseType.Valid.apply(coupon);
    }

    /**
     * Callers read fields from the result directly, so a coupon whose type code matches no
     * constant ends in a NullPointerException.
     */
    private CouponType type() {
        return CouponType.of(coupon);
    }

    /**
     * Each constant's code is compared with UserCoupon.getType(); the three drawables are the
     * normal, disabled and checked indicators, in that order in the constructor.
     */
    enum CouponType {
        Treasure(1, "免保证金券", R.drawable.indicator_coupon_treasure_normal, R.drawable.indicator_coupon_treasure_disable,
                R.drawable.indicator_coupon_treasure_checked, "此券用于免交珍宝拍定金"),
        Rebate(2, "免保证金券", R.drawable.indicator_coupon_rebate_normal, R.drawable.indicator_coupon_rebate_disable,
                R.drawable.indicator_coupon_rebate_checked, "使用此券参与必得拍  参拍就得现金奖励"),
        Guess(3, "免定金券", R.drawable.indicator_coupon_guess_normal, R.drawable.indicator_coupon_guess_disable,
                R.drawable.indicator_coupon_guess_checked, "此券用于免交必得猜定金");;

        final int code;

        final String typeName;
        final int indicator, indicatorDisable, indicatorChecked;

        final CharSequence description;

        CouponType(int code, String typeName, int indicator, int indicatorDisable,
                   int indicatorChecked, CharSequence description) {
            this.code = code;
            this.typeName = typeName;
            this.indicator = indicator;
            this.indicatorDisable = indicatorDisable;
            this.description = description;
            this.indicatorChecked = indicatorChecked;
        }

        /**
         * Linear search over values() that returns the first constant with an equal code, or null
         * when none matches; a null coupon is rejected before the search.
         */
        public static CouponType of(UserCoupon coupon) {
            Preconditions.checkNotNull(coupon);
            return FluentIterable.of(CouponType.values()).firstMatch(
                    couponType -> couponType.code == coupon.getType()
            ).orNull();
        }
    }
}
