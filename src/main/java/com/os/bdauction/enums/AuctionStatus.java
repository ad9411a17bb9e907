/*
 * Maps the integer status codes 0 to 4 onto auction lifecycle stages; of(int) returns the first
 * constant whose status matches, or null.
 */
package com.os.bdauction.enums;

import com.simpleguava.collect.FluentIterable;

public enum AuctionStatus {
    PreView(0),
    Auctioning(1),
    Deal(2),
    PassIn(3),
    Withdraw(4);

    public final int status;

    AuctionStatus(int status) {
        this.status = status;
    }

    public static AuctionStatus of(int status) {
        return FluentIterable.of(values()).firstMatch(input -> input.status==status).orNull();
    }
}
