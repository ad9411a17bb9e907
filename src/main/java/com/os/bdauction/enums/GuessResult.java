/*
 * Grades a guess on a scale from -3 to 3 around JustRight; of(int) looks up the grade or returns
 * null for a code outside that scale.
 */
package com.os.bdauction.enums;

import com.simpleguava.collect.FluentIterable;

public enum GuessResult {
    VeryVeryLow(-3, false),
    VeryLow(-2, false),
    Low(-1, true),
    JustRight(0, true),
    High(1, true),
    VeryHigh(2, false),
    VeryVeryHigh(3, false);

    public final int code;
    /**
     * Only the three grades within one step of JustRight (Low, JustRight, High) allow a deal.
     */
    public final boolean canMakeADeal;

    GuessResult(int code, boolean canMakeADeal) {
        this.code = code;
        this.canMakeADeal = canMakeADeal;
    }

    public static GuessResult of(int result) {
        return FluentIterable.of(GuessResult.values()).firstMatch(
                input -> input.code == result
        ).orNull();
    }
}
