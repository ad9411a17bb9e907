/*
 * Fills one account-record row with its title, a labelled amount and its creation date. The label
 * comes from the record's flow type and use type, checked one after another, so a later match
 * replaces the text set by an earlier one.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.enums.AccountFlowType;
import com.os.bdauction.enums.AccountUseType;
import com.os.bdauction.pojo.AccountRecord;
import com.os.bdauction.utils.MoneyFormatter;

public class DepositItemHolder extends BaseViewHolder<AccountRecord> {
    @Bind(R.id.holder_my_deposit_auction_title)
    TextView mAuctionTitle;

    @Bind(R.id.holder_my_deposit_status_and_amount)
    TextView mStatusAndAmount;

    @Bind(R.id.holder_my_deposit_create_time)
    TextView mCreateTime;

    @Override
    public void onViewCreated(View root) {
        super.onViewCreated(root);
        ButterKnife.bind(this, root);
    }

    @Override
    public void refresh(View root, AccountRecord accountRecord, int position) {
        mAuctionTitle.setText(accountRecord.getTitle());
        // The amount is formatted once and reused by whichever label applies.
        String amount = MoneyFormatter.formatMoney(accountRecord.getAmount());
        AccountFlowType accountFlowType = accountRecord.getType();
        AccountUseType accountUseType = accountRecord.getUseType();
        // 冻结
        if (accountFlowType == AccountFlowType.Freeze) {
            mStatusAndAmount.setText("冻结：" + amount + "元");
        }
        // 解冻
        if (accountFlowType == AccountFlowType.Unfreeze) {
            mStatusAndAmount.setText("解冻：" + amount + "元");
        }
        // 扣除保证金
        if (accountUseType == AccountUseType.DeductionDeposit) {
            // The use-type checks come after the flow-type checks, so a record that is both Freeze
            // and DeductionDeposit shows the deduction label. When no case matches, refresh does
            // not set this text.
            mStatusAndAmount.setText("扣除保证金：" + amount + "元");
        }
        // 缴纳货款
        if (accountUseType == AccountUseType.DepositPayment) {
            mStatusAndAmount.setText("缴纳货款：" + amount + "元");
        }
        mCreateTime.setText(accountRecord.getCreatedDate());
    }
}
