/*
 * Lists the kinds of money use, each with a numeric code, a display description and whether it
 * adds to or takes from the balance.
 */
package com.os.bdauction.enums;

/**
 * 资金使用类型
 *
 */
public enum AccountUseType {
    Default(0, "默认", true),
    ReturnDeposit(1, "保证金退还", true),
    Pay(2, "支付", false),
    Reward(3, "奖励", true),
    Refund(4, "退款", true),
    DeductionDeposit(5, "扣除保证金", false),
    Withdraw(6, "提现", false),
    RefundWithdraw(7, "提现退款", true),
    DepositPayment(8, "保证金抵货款", false),
    SysRecharge(9, "系统充值", true),
    SysDeduction(10, "系统扣款", false),
    Recharge(11, "充值", true),
    DeductionPreviewDeposit(12,"扣除定金",false),
    ReturnPreviewDeposit(13,"定金退还",true),
    PayPreviewDeposit(14,"支付定金",false);

    final int code;
    final String description;
    /**
     * True for uses that add money, such as ReturnDeposit or Recharge; false for Pay, Withdraw and
     * the other deductions.
     */
    final boolean positiveSign;

    AccountUseType(int code, String description, boolean positiveSign) {
        this.code = code;
        this.description = description;
        this.positiveSign = positiveSign;
    }

    /**
     * Turns positiveSign into a multiplier: Pay yields -1, so an amount of 30 becomes -30 when
     * multiplied by it.
     */
    public int getMoneySign() {
        return positiveSign?1:-1;
    }

    public String getDescription() {
        return description;
    }

    public static AccountUseType of(int code) {
        for (AccountUseType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Reached for any code not in the table, such as 15, so the result can be null.
        return null;
    }
}
