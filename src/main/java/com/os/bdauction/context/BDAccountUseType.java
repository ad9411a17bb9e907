/*
 * Kinds of account money movements, each with an integer code, a display description and a flag
 * telling whether the amount adds to or takes from the balance.
 */
package com.os.bdauction.context;

public enum BDAccountUseType {
    Default(0, "默认", true), Recharge(1, "保证金退还", true), Pay(2, "支付", false),
    Reward(3, "奖励", true), Refund(4, "退款", true), DeductionDeposit(5, "扣除保证金", false), Withdraw(6, "提现", false),
    RefundWithdraw(7, "提现退款", true), DepositPayment(8, "保证金抵货款", false),
    /**
     * 系统充值
     */
    SysRecharge(9, "系统充值", true),

    /**
     * 系统扣款
     */
    SysDeduction(10, "系统扣款", false);

    final int code;
    final String description;
    final boolean positiveSign;

    BDAccountUseType(int code, String description, boolean positiveSign) {
        this.code = code;
        this.description = description;
        this.positiveSign = positiveSign;
    }

    /**
     * Returns 1 when positiveSign is set and -1 otherwise, e.g. Pay gives -1 and Refund gives 1.
     */
    public int getMoneySign() {
        return positiveSign ? 1 : -1;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A linear scan over the constants; an unknown code returns null, so callers must check the
     * result.
     */
    public static BDAccountUseType parse(int code) {
        for (BDAccountUseType type : values())
            if (type.code == code)
                return type;
        return null;
    }
}
