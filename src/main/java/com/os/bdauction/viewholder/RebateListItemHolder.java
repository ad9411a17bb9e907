/*
 * Shows a user's auction entry as a list row through an AuctionItemView, adds a rebate banner when
 * certain conditions hold, and sets a click that opens the detail screen for the auction's type.
 * Inside MyRemindActivity the row shows remind information and no banner. The three private checks
 * feed the banner decision in refresh.
 */
package com.os.bdauction.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.activity.GuessAuctionDetailActivity;
import com.os.bdauction.activity.MyRemindActivity;
import com.os.bdauction.activity.RebateAuctionDetailActivity;
import com.os.bdauction.activity.TreasureAuctionDetailActivity;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.UserAuction;
import com.os.bdauction.utils.ActivityChanger;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.UserInfoQueryHelper;
import com.os.bdauction.viewholder.base.AbsViewHolder;
import com.os.bdauction.widget.AuctionItemView;

public class RebateListItemHolder<T extends UserAuction> extends AbsViewHolder<T> {

    @Bind(R.id.auctionView)
    AuctionItemView auctionView;
    @Bind(R.id.auction_item_banner_rebate)
    TextView rebateBanner;

    @Override
    public void refresh(T t) {
        // instanceof also matches subclasses of MyRemindActivity, whereas the banner check below
        // compares the exact class.
        if (getContext() instanceof MyRemindActivity) {
            auctionView.populateRemindInfo(t.getAuction());
        } else {
            auctionView.showAuction(t);
        }

        // The banner appears only for a rebate auction still in the Auctioning state, shown
        // outside MyRemindActivity, whose current top bidder is not this user. Otherwise it is
        // hidden, so a reused row never keeps an old banner.
        if (isRebateAuction(t) &&
                isAuctioning(t) &&
                getContext().getClass() != MyRemindActivity.class &&
                iAmOut(t)
                ) {
            rebateBanner.setVisibility(View.VISIBLE);
            double rebate = AuctionBo.computeNextRebate(t.getAuction());
            rebateBanner.setText(getBannerText(rebate));

        } else {
            rebateBanner.setVisibility(View.GONE);
        }

        setItemClickListener(t.getAuction());
    }

    /**
     * True when the auction's current bidder id differs from the logged-in user's id.
     */
    private boolean iAmOut(T t) {
        return t.getAuction().getCurUid() != UserInfoQueryHelper.getUserId();
    }

    private boolean isAuctioning(T t) {
        return AuctionBo.getAuctionState(t.getAuction()) == AuctionBo.AuctionState.Auctioning;
    }

    private boolean isRebateAuction(T t) {
        return t.getAuction().getType() == AuctionType.Rebate;
    }

    private void setItemClickListener(final Auction auction) {
        Class<? extends Activity> destination;
        // Guess and Rebate get their own screens, and every other type opens the treasure detail
        // screen.
        if (auction.getType() == AuctionType.Guess) {
            destination = GuessAuctionDetailActivity.class;
        } else if (auction.getType() == AuctionType.Rebate) {
            destination = RebateAuctionDetailActivity.class;
        } else {
            destination = TreasureAuctionDetailActivity.class;
        }

        // A final copy is needed because the anonymous listener can capture only final locals.
        final Class<? extends Activity> finalDestination = destination;
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityChanger.from(getContext()).with("extra_auction", auction).to(finalDestination);
            }
        });

    }

    private CharSequence getBannerText(double rebate) {
        // Unlike the auction list row, this banner text is a plain string with no color spans.
        return "出价即得  " + MoneyFormatter.formatMoney(rebate) + "元";
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        ButterKnife.bind(this, view);
    }
}
