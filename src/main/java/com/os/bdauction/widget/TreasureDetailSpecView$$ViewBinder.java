/*
 * Wires TreasureDetailSpecView's five text views to its fields. bind finds each id under source,
 * casts it to the field's type and stores it; a missing id or a mismatched type makes the lookup
 * fail with the quoted field name. No click handlers are attached. unbind nulls the same five
 * fields so the views can be released.
 */
package com.os.bdauction.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class TreasureDetailSpecView$$ViewBinder<T extends TreasureDetailSpecView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every id here must exist in the treasure detail layout that the view inflates, since
        // each lookup is required.
        view = finder.findRequiredView(source, R.id.at_treasure_detail_current_deposit_tv, "field 'mCurrentDepositTv'");
        target.mCurrentDepositTv = finder.castView(view, R.id.at_treasure_detail_current_deposit_tv, "field 'mCurrentDepositTv'");
        view = finder.findRequiredView(source, R.id.at_treasure_detail_bid_increament_tv, "field 'mBidIncreaseTv'");
        target.mBidIncreaseTv = finder.castView(view, R.id.at_treasure_detail_bid_increament_tv, "field 'mBidIncreaseTv'");
        view = finder.findRequiredView(source, R.id.at_treasure_detail_start_price, "field 'mStartPrice'");
        target.mStartPrice = finder.castView(view, R.id.at_treasure_detail_start_price, "field 'mStartPrice'");
        view = finder.findRequiredView(source, R.id.at_treasure_detail_delay_tv, "field 'mDelayTv'");
        target.mDelayTv = finder.castView(view, R.id.at_treasure_detail_delay_tv, "field 'mDelayTv'");
        view = finder.findRequiredView(source, R.id.at_treasure_detail_bid_history_tv, "field 'mBidHistoryTv'");
        target.mBidHistoryTv = finder.castView(view, R.id.at_treasure_detail_bid_history_tv, "field 'mBidHistoryTv'");
    }

    @Override
    public void unbind(T target) {
        // Only references are cleared; the views keep any listeners that showAuctionInfo set.
        target.mCurrentDepositTv = null;
        target.mBidIncreaseTv = null;
        target.mStartPrice = null;
        target.mDelayTv = null;
        target.mBidHistoryTv = null;
    }
}
