/*
 * Three auction kinds, each keyed by an integer code.
 */
package com.os.bdauction.context;

import com.simpleguava.collect.FluentIterable;

/**
 * 拍卖品的类型
 */
public enum AuctionType {
    Treasure(1), Rebate(2), Guess(3);
    final int code;

    AuctionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans the constants in declaration order and returns the first with the given code, or null
     * when none matches, e.g. 4 gives null.
     */
    public static AuctionType parse(final int code) {
        return FluentIterable.of(AuctionType.values())
                .firstMatch(type -> type.code == code)
                .orNull();
    }
}
