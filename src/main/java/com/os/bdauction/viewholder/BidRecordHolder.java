/*
 * Fills one row of an auction's bid list with the bidder's name, the bid amount, the bid time and
 * a status icon. The auction is fixed at construction and shared by every row this holder shows,
 * and refresh uses the row index together with that auction to pick the icon.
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
import com.os.bdauction.utils.UserInfoQueryHelper;
import com.os.bdauction.viewholder.base.AbsViewHolder;

import java.text.NumberFormat;

public class BidRecordHolder extends AbsViewHolder<BidRecord> {

    @Bind(R.id.holder_bid_record_status_indicator)
    ImageView mStatusIndicator;
    @Bind(R.id.holder_bid_record_participator)
    TextView mParticipator;
    @Bind(R.id.holder_bid_record_money)
    TextView mMoney;
    @Bind(R.id.holder_bid_record_time)
    TextView mTime;

    private final Auction mAuction;

    public BidRecordHolder(Auction auction) {
        mAuction = auction;
    }

    @Override
    public void refresh(BidRecord entity, int index) {

        mParticipator.setText(getUserName(entity));
        // After trimming, every space becomes a line break, so a date and a time separated by one
        // space show on two lines.
        mTime.setText(entity.getCreatedDate().trim().replace(' ', '\n'));
        // The price is truncated to a whole number before it is grouped per the default locale, so
        // 1234.9 shows as 1,234元 in a locale with comma grouping.
        mMoney.setText(NumberFormat.getInstance().format((int) entity.getPrice()) + "元");
        int id = R.drawable.icon_out;
        // Only the first row counts as leading, and it shows the deal icon instead when
        // AuctionBo.isAuctionDeal holds for the auction; every other row shows the out icon.
        if (index == 0) {
            id = R.drawable.icon_leading;
            if (AuctionBo.isAuctionDeal(mAuction)) {
                id = R.drawable.icon_deal;
            }
        }
        mStatusIndicator.setImageResource(id);
    }

    private CharSequence getUserName(BidRecord entity) {
        // The current user's own bids read 我 in place of their stored name.
        return UserInfoQueryHelper.isMySelf(entity.getUid()) ? "我" : entity.getUname();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        ButterKnife.bind(this, view);
    }


}
