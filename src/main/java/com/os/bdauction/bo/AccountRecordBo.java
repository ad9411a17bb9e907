/*
 * Reads account record fields and turns numeric withdrawal status codes into an enum.
 * WithdrawState and AccountRecordFlowType each keep an int code and look a value up by it with a
 * linear scan over values().
 */
package com.os.bdauction.bo;

import com.os.bdauction.enums.AccountFlowType;
import com.os.bdauction.enums.AccountUseType;
import com.os.bdauction.pojo.AccountRecord;
import com.os.bdauction.pojo.AccountWithdrawRecord;
import com.simpleguava.base.Predicate;
import com.simpleguava.collect.FluentIterable;

public class AccountRecordBo {

    /**
     * Passes through the record's own flow type unchanged.
     */
    public static AccountFlowType getFlowType(AccountRecord record){
        return record.getType();
    }

    public static AccountUseType getUseType(AccountRecord record){
        return record.getUseType();
    }

    /**
     * Maps the record's numeric status through WithdrawState.parse, so an unknown status yields
     * null.
     */
    public static WithdrawState getAccountWithdrawState(AccountWithdrawRecord record){
        return WithdrawState.parse(record.getStatus());
    }

//	0 处理中，1：完成	2：失败
    public enum WithdrawState{
        Dealing(0, "处理中"),
        Success(1, "完成"),
        Fail(2, "失败");
        final int code;
        final String description;
        WithdrawState(int code, String description) {
            this.code = code;
            this.description = description;
        }
        public CharSequence getDescription(){
            return description;
        }
        /**
         * Returns the first constant whose code equals the argument, or null when none matches;
         * for example 1 gives Success and 3 gives null.
         */
        public static WithdrawState parse(final int code){
            return FluentIterable.of(values()).firstMatch(new Predicate<WithdrawState>() {
                @Override
                public boolean apply(WithdrawState input) {
                    return input.code == code;
                }
            }).orNull();
        }
    }

    /**
     * Flow directions coded 1 to 4; the codes are kept only for parse.
     */
    public enum AccountRecordFlowType{
        Income(1),//收入
        Spend(2),//支出
        Freeze(3),//冻结
        Unfreeze(4)//解冻
        ;

        final int code;
        AccountRecordFlowType(int code) {
            this.code = code;
        }

        /**
         * Same lookup as WithdrawState.parse: 4 gives Unfreeze, while 0 or 5 gives null.
         */
        public static AccountRecordFlowType parse(final int code){
            return FluentIterable.of(values()).firstMatch(new Predicate<AccountRecordFlowType>() {
                @Override
                public boolean apply(AccountRecordFlowType input) {
                    return input.code == code;
                }
            }).orNull();
        }
    }
}
