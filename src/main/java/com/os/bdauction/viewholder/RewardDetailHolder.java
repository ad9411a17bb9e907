/*
 * Fills one row of an auction's reward list with the participant's name, the time, the rebate
 * earned and a status icon, using the bid record row layout. The auction given at construction is
 * shared by all rows and decides whether the first row shows the deal icon.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.BidRecord;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.UserInfoQueryHelper;
import com.os.bdauction.viewholder.base.AbsViewHolder;

public class RewardDetailHolder extends AbsViewHolder<BidRecord> {

    @Bind(R.id.holder_bid_record_status_indicator)
    ImageView mStatusIndicator;
    @Bind(R.id.holder_bid_record_participator)
    TextView mParticipator;
    @Bind(R.id.holder_bid_record_money)
    TextView mRebate;
    @Bind(R.id.holder_bid_record_time)
    TextView mTime;

    private Auction mAuction;

    public RewardDetailHolder(Auction auction) {
        mAuction = auction;
    }

    @Override
    public void refresh(BidRecord entity, int index) {
        mParticipator.setText(getUserName(entity));
        // Every space in the trimmed created date becomes a line break, putting the date and the
        // time on separate lines.
        mTime.setText(entity.getCreatedDate().trim().replace(' ', '\n'));
        // Unlike the bid list, which truncates to whole units, the rebate goes through
        // formatDecimalMoney before the 元 unit is appended.
        mRebate.setText(MoneyFormatter.formatDecimalMoney(entity.getRebate())+"元");
        int id = R.drawable.icon_out;
        // Index 0 shows the leading icon, or the deal icon when AuctionBo.isAuctionDeal holds for
        // the auction; all later rows show the out icon.
        if (index == 0) {
            id = R.drawable.icon_leading;
            if (AuctionBo.isAuctionDeal(mAuction)) {
                id = R.drawable.icon_deal;
            }
        }
        mStatusIndicator.setImageResource(id);
    }


    private CharSequence getUserName(BidRecord entity) {
        // The current user's own records read 我 in place of their stored name.
        return UserInfoQueryHelper.isMySelf(entity.getUid()) ? "我" : entity.getUname();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        ButterKnife.bind(this, view);
    }
}
