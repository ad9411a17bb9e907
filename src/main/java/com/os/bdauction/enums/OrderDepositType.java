/*
 * Names the two ways an order's deposit is settled, each with a code and a display description;
 * of(int) returns null for codes other than 0 and 1.
 */
package com.os.bdauction.enums;

import com.simpleguava.collect.FluentIterable;

public enum OrderDepositType {
    ReliefPayment(0, "充抵货款"),
    FreeDepositCoupon(1, "使用免保证金券");

    public final int code;
    public final CharSequence description;

    OrderDepositType(int code, CharSequence description) {
        this.code = code;
        this.description = description;
    }

    public static OrderDepositType of(int code) {
        return FluentIterable.of(values()).firstMatch(input -> input.code == code).orNull();
    }
}
