/*
 * Reuses the treasure bid record screen for reward details, swapping in its own title, column
 * headers, endpoint path, empty text and row holder.
 */
package com.os.bdauction.activity;

import com.os.bdauction.pojo.BidRecord;
import com.os.bdauction.viewholder.RewardDetailHolder;
import com.os.bdauction.viewholder.base.ViewHolder;
import com.simpleguava.base.Supplier;

import java.util.Arrays;
import java.util.List;

public class RewardRecordActivity extends TreasureBidRecordActivity {
    @Override
    protected CharSequence getMTitle() {
        return "奖励明细";
    }

    @Override
    protected List<CharSequence> getIndicators() {
        // The four column headers are status, bidder, reward amount and time.
        return Arrays.asList("状态", "参拍者", "奖励金额", "时间");
    }

    @Override
    protected String getRelativeUrl() {
        return "retrecord";
    }

    @Override
    protected CharSequence getEmptyIndicator() {
        return "暂无奖励明细";
    }

    @Override
    protected Supplier<ViewHolder<BidRecord>> getItemSupplier() {
        // Each row holder receives the parent's mAuction when it is created.
        return () -> new RewardDetailHolder(mAuction);
    }
}
