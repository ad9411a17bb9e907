/*
 * Shows one account withdrawal record: the amount, the bank name and number, the state
 * description, the creation time, and an error line. WithdrawState.from derives the state from the
 * whole record, and that one state sets both the status text and whether the error line is shown.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.enums.WithdrawState;
import com.os.bdauction.pojo.AccountWithdrawRecord;
import com.os.bdauction.utils.BDDateFormat;
import com.os.bdauction.utils.MoneyFormatter;

public class WithdrawItemHolder extends BaseViewHolder<AccountWithdrawRecord> {

    @Bind(R.id.holder_withdraw_amount)
    TextView mAmount;
    @Bind(R.id.holder_withdraw_bank)
    TextView mBank;
    @Bind(R.id.holder_withdraw_bank_error)
    TextView mBankError;
    @Bind(R.id.holder_withdraw_deal_status)
    TextView mDealStatus;
    @Bind(R.id.holder_withdraw_create_time)
    TextView mCreateTime;

    @Override
    public void onViewCreated(View itemView) {
        super.onViewCreated(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void refresh(View view, AccountWithdrawRecord withdrawRecord, int position) {
        // The formatted amount sits between a fixed label and a unit suffix.
        mAmount.setText("提现金额：" + MoneyFormatter.formatMoney(withdrawRecord.getAmount()) + "元");
        // Two spaces separate the bank name from the number.
        String bankInfo = withdrawRecord.getBankName() + "  " + withdrawRecord.getBankNumber();
        mBank.setText(bankInfo);
        WithdrawState withdrawState = WithdrawState.from(withdrawRecord);
        mDealStatus.setText(withdrawState.getDescription());
        mCreateTime.setText(BDDateFormat.formatTime(withdrawRecord.getCreatedDate()));
        // The error line is shown only for Fail. Both branches set the visibility, so a recycled
        // row never keeps the value from an earlier record.
        if(withdrawState == WithdrawState.Fail) {
            mBankError.setVisibility(View.VISIBLE);
        }
        else {
            mBankError.setVisibility(View.GONE);
        }
    }
}
