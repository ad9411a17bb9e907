/*
 * Connects a RebateStatisticsView to the child views that show its statistics. bind looks up each
 * view by resource id in the given source, casts it to its field's type and stores it in the
 * target. unbind clears the same five fields so the target stops holding the views. bind has to
 * run after the layout is inflated into the source, because every lookup is required.
 */
package com.os.bdauction.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class RebateStatisticsView$$ViewBinder<T extends RebateStatisticsView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView call fails with an error naming the quoted field if its id is
        // absent, so a layout missing any of these five ids breaks at binding time rather than
        // later.
        View view;
        view = finder.findRequiredView(source, R.id.view_home_header_rebate_auction_count_tv, "field 'mSumRebateCountTv'");
        target.mSumRebateCountTv = finder.castView(view, R.id.view_home_header_rebate_auction_count_tv, "field 'mSumRebateCountTv'");

        view = finder.findRequiredView(source, R.id.view_home_header_earned_people_count_tv, "field 'mEarnedPeopleCountTv'");
        target.mEarnedPeopleCountTv = finder.castView(view, R.id.view_home_header_earned_people_count_tv, "field 'mEarnedPeopleCountTv'");

        view = finder.findRequiredView(source, R.id.view_home_header_single_rebate_count_tv, "field 'mSingleRebateCountTv'");
        target.mSingleRebateCountTv = finder.castView(view, R.id.view_home_header_single_rebate_count_tv, "field 'mSingleRebateCountTv'");

        view = finder.findRequiredView(source, R.id.view_home_header_rebate_total_tv2, "field 'mTotalRetCountTv'");
        target.mTotalRetCountTv = finder.castView(view, R.id.view_home_header_rebate_total_tv2, "field 'mTotalRetCountTv'");

        view = finder.findRequiredView(source, R.id.view_home_header_rebate_total_rl, "field 'mTotalRl'");
        target.mTotalRl = finder.castView(view, R.id.view_home_header_rebate_total_rl, "field 'mTotalRl'");
    }

    @Override
    public void unbind(final T target) {
        target.mSumRebateCountTv = null;
        target.mEarnedPeopleCountTv = null;
        target.mSingleRebateCountTv = null;
        target.mTotalRetCountTv = null;
        target.mTotalRl = null;

    }
}
