/*
 * Turns a withdrawal record's numeric status into a state carrying display text; from reads the
 * record's status and defers to of.
 */
package com.os.bdauction.enums;

import com.os.bdauction.pojo.AccountWithdrawRecord;
import com.simpleguava.collect.FluentIterable;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum WithdrawState {
    Dealing(0,"正在审核"),
    Success(1,"审核通过"),
    Fail(2,"失败"),
    ;
    final int code;
    final String description;

    public static WithdrawState from(AccountWithdrawRecord record){
        final int status = record.getStatus();
        return of(status);
    }

    public CharSequence getDescription() {
        return description;
    }

    /**
     * Returns null for any status other than 0, 1 or 2.
     */
    public static WithdrawState of(int code){
        return FluentIterable.of(values()).firstMatch(withdrawState -> withdrawState.code==code).orNull();
    }
}
