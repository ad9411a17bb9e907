/*
 * Maps auction type codes 1 to 4 onto auction kinds; of(int) returns null for any code outside
 * that range.
 */
package com.os.bdauction.enums;

import com.simpleguava.collect.FluentIterable;

public enum AuctionType {
    Treasure(1), Rebate(2), Guess(3), PreView(4);
    public final int code;

    AuctionType(int code) {
        this.code = code;
    }

    public static AuctionType of(int type) {
        return FluentIterable.of(values()).firstMatch(input -> input.code == type).orNull();
    }
}
