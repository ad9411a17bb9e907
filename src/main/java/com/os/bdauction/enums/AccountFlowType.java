/*
 * Maps the integer flow codes 1 to 4 onto kinds of money flow; of(int) scans values() and returns
 * null for any other code.
 */
package com.os.bdauction.enums;

import com.simpleguava.collect.FluentIterable;

/**
 * 资金流动类型
 */
public enum AccountFlowType {
    Income(1), Spend(2), Freeze(3), Unfreeze(4);
    final int code;

    AccountFlowType(int code) {
        this.code = code;
    }

    public static AccountFlowType of(int code) {
        return FluentIterable.of(values()).firstMatch(input -> input.code == code).orNull();
    }
}
