/*
 * Decodes an integer coupon rule and acts as a predicate over PayChannel, telling whether a given
 * channel may be used under that rule.
 */
package com.os.bdauction.enums;

import com.simpleguava.base.Predicate;
import com.simpleguava.collect.FluentIterable;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum UseCouponConstraint implements Predicate<PayChannel> {
    /**无限制*/
    NO_CONSTRAINT(0) {
        @Override
        public boolean apply(PayChannel payChannel) {
            return true;
        }
    },
    /**只能使用优惠券*/
    ONLY_COUPON(1) {
        @Override
        public boolean apply(PayChannel payChannel) {
            return payChannel== PayChannel.Coupon;
        }
    },
    /**只能不能使用优惠券*/
    EXCEPT_COUPON(2) {
        @Override
        public boolean apply(PayChannel payChannel) {
            return payChannel!= PayChannel.Coupon;
        }
    },;

    final public int code;

    /**
     * Returns the constant whose code matches; for example, 2 gives EXCEPT_COUPON, and any code
     * outside 0 to 2 gives null.
     */
    public static UseCouponConstraint of(int code){
        return FluentIterable.of(values()).firstMatch(useCouponConstraint -> useCouponConstraint.code==code).orNull();
    }
}
