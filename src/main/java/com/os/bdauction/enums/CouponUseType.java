/*
 * Classifies a UserCoupon against the imprecise current system time, and each constant acts as a
 * predicate on coupons.
 */
package com.os.bdauction.enums;

import com.os.bdauction.pojo.UserCoupon;
import com.os.bdauction.utils.SysTime;
import com.simpleguava.base.Predicate;
import com.simpleguava.base.Predicates;

public enum CouponUseType implements Predicate<UserCoupon> {
    NotStart {
        @Override
        public boolean apply(UserCoupon input) {
            return SysTime.getImpreciseCurrentTime() < input.getStartDate();
        }
    },

    Valid {
        @Override
        public boolean apply(UserCoupon input) {
            // A coupon is valid only when none of NotStart, Used or Expired applies, so a used
            // coupon that has not expired is still not valid.
            return Predicates.and(Predicates.not(NotStart), Predicates.not(Used), Predicates.not(Expired)).apply(input);
        }
    },

    Used {
        @Override
        public boolean apply(UserCoupon input) {
            return input.isUsed();
        }
    }, Expired {
        @Override
        public boolean apply(UserCoupon input) {
            // Expiry begins at the end date itself, while NotStart already turns false at the
            // start date.
            return SysTime.getImpreciseCurrentTime() >= input.getEndDate();
        }
    },


}
