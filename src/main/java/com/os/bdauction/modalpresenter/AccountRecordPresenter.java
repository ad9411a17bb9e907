/*
 * Builds labelled display strings from one wrapped AccountRecord. Most getters read a single field
 * and prefix it with a fixed Chinese label through String.format with Locale.CHINA.
 */
package com.os.bdauction.modalpresenter;

import android.support.annotation.NonNull;

import com.os.bdauction.pojo.AccountRecord;
import com.os.bdauction.utils.MoneyFormatter;

import java.util.Locale;

public class AccountRecordPresenter {
    private final AccountRecord record;

    public AccountRecordPresenter(@NonNull AccountRecord record) {
        this.record = record;
    }

    public CharSequence getSignedAmountDescription() {
        // The amount is passed through MoneyFormatter.formatMoney first, so the %1$s slot receives
        // already-formatted text rather than the raw amount.
        return String.format(Locale.CHINA, "金额：%1$s元", MoneyFormatter.formatMoney(record.getAmount()));
    }

    public CharSequence getUseTypeDescription() {
        // Unlike the other getters, this returns the use type's own description with no label
        // prefix.
        return record.getUseType().getDescription();
    }

    public CharSequence getStatusDescription() {
        // The status is always shown as a successful transaction
        return String.format(Locale.CHINA, "状态：%1$s", "交易成功");
    }

    public CharSequence getPayAccountDescription() {
        return String.format(Locale.CHINA, "转账账号：%1$s", record.getPayAccount());
    }

    public CharSequence getFlowNumber() {
        return String.format(Locale.CHINA, "流水号：%1$s", record.getOrderNo());
    }

    public CharSequence getCreateDate() {
        // The created date is inserted through %s, so its text is whatever the value's string form
        // gives.
        return String.format(Locale.CHINA, "创建时间：%1$s", record.getCreatedDate());
    }
}
