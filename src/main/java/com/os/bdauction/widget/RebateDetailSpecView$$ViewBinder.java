/*
 * Wires a RebateDetailSpecView's child views to its fields and hooks up its help image. bind looks
 * up each id under source, casts the view to the field's type and stores it on target. The quoted
 * descriptions name the field or method that needs the view, for use in error messages. The help
 * image is not kept in a field; it only gets a click listener that calls target.onHelpClick.
 * unbind nulls the same eleven fields that bind set and leaves that listener in place.
 */
package com.os.bdauction.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.os.bdauction.R;

/**
 * The type parameter is bounded by RebateDetailSpecView, so the same binder also serves
 * subclasses, which inherit the package-private fields it writes.
 */
public class RebateDetailSpecView$$ViewBinder<T extends RebateDetailSpecView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, since each view is either stored in a
        // field or given a listener right after it is found.
        View view;
        // findRequiredView fails when the id is not under source, so every id here must exist in
        // the inflated layout; castView then fails if the view does not match the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.at_rebate_detail_rebate_module, "field 'mRebateModule'");
        target.mRebateModule = finder.castView(view, R.id.at_rebate_detail_rebate_module, "field 'mRebateModule'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_current_deposit_tv, "field 'mCurrentDepositTv'");
        target.mCurrentDepositTv = finder.castView(view, R.id.at_rebate_detail_current_deposit_tv, "field 'mCurrentDepositTv'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_bid_increament_tv, "field 'mBidIncreaseTv'");
        target.mBidIncreaseTv = finder.castView(view, R.id.at_rebate_detail_bid_increament_tv, "field 'mBidIncreaseTv'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_start_price, "field 'mStartPrice'");
        target.mStartPrice = finder.castView(view, R.id.at_rebate_detail_start_price, "field 'mStartPrice'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_delay_tv, "field 'mDelayTv'");
        target.mDelayTv = finder.castView(view, R.id.at_rebate_detail_delay_tv, "field 'mDelayTv'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_estimate_part_current_tv, "field 'mEstimatePartCurrentTv'");
        target.mEstimatePartCurrentTv = finder.castView(view, R.id.at_rebate_detail_estimate_part_current_tv, "field 'mEstimatePartCurrentTv'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_estimate_part_next_tv, "field 'mEstimatePartNextTv'");
        target.mEstimatePartNextTv = finder.castView(view, R.id.at_rebate_detail_estimate_part_next_tv, "field 'mEstimatePartNextTv'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_estimate_part_ratio_indicator_tv, "field 'mEstimatePartRatioIndicatorTv'");
        target.mEstimatePartRatioIndicatorTv = finder.castView(view, R.id.at_rebate_detail_estimate_part_ratio_indicator_tv, "field 'mEstimatePartRatioIndicatorTv'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_estimate_part_ratio_view, "field 'mRatioView'");
        target.mRatioView = finder.castView(view, R.id.at_rebate_detail_estimate_part_ratio_view, "field 'mRatioView'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_rebate_pool_tv, "field 'mRebatePoolTv'");
        target.mRebatePoolTv = finder.castView(view, R.id.at_rebate_detail_rebate_pool_tv, "field 'mRebatePoolTv'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_bid_history_tv, "field 'mBidHistoryTv'");
        target.mBidHistoryTv = finder.castView(view, R.id.at_rebate_detail_bid_history_tv, "field 'mBidHistoryTv'");
        // The description names a method rather than a field because this view is looked up only
        // to attach the click handler.
        view = finder.findRequiredView(source, R.id.at_rebate_detail_estimate_award_help_img, "method 'onHelpClick'");
        // The debouncing listener ignores a tap that arrives while an earlier one is still being
        // handled, so a quick double tap opens the help dialog once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        // p0 is the clicked image; onHelpClick takes its Activity from that view's
                        // context.
                        target.onHelpClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be collected once the target drops them; the
        // click listener set in bind is not removed here.
        target.mRebateModule = null;
        target.mCurrentDepositTv = null;
        target.mBidIncreaseTv = null;
        target.mStartPrice = null;
        target.mDelayTv = null;
        target.mEstimatePartCurrentTv = null;
        target.mEstimatePartNextTv = null;
        target.mEstimatePartRatioIndicatorTv = null;
        target.mRatioView = null;
        target.mRebatePoolTv = null;
        target.mBidHistoryTv = null;
    }
}
