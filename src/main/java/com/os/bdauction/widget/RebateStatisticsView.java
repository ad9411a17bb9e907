/*
 * Compound view that inflates the rebate statistics layout into itself, binds four text fields and
 * one clickable row, and fills them from a RebateStatistics value. Text formatting and the row's
 * click behaviour come from a RebateStatisticsPresenter built on each call, so the view only
 * copies presenter output into its widgets.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.modalpresenter.RebateStatisticsPresenter;
import com.os.bdauction.pojo.RebateStatistics;

public class RebateStatisticsView extends LinearLayout {

    @Bind(R.id.view_home_header_rebate_auction_count_tv)
    TextView mSumRebateCountTv;

    @Bind(R.id.view_home_header_earned_people_count_tv)
    TextView mEarnedPeopleCountTv;

    @Bind(R.id.view_home_header_single_rebate_count_tv)
    TextView mSingleRebateCountTv;

    @Bind(R.id.view_home_header_rebate_total_tv2)
    TextView mTotalRetCountTv;

    @Bind(R.id.view_home_header_rebate_total_rl)
    RelativeLayout mTotalRl;

    /**
     * Kept so the presenter can build the total row's click listener with the hosting context.
     */
    Context mContext;

    public RebateStatisticsView(Context context) {
        this(context, null);
    }

    public RebateStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RebateStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_rebate_statistics, this);
        this.mContext = context;
        ButterKnife.bind(this);

        // Shows all-zero statistics at once, so the texts and the click listener are set before
        // any real data arrives.
        showRebateStatistics(new RebateStatistics(0.0, 0, 0.0, 0.0));

    }

    /**
     * 显示返佣统计情况
     */
    public void showRebateStatistics(@NonNull RebateStatistics rebateStatistics) {
        RebateStatisticsPresenter rebateStatisticsPresenter = new RebateStatisticsPresenter(rebateStatistics);
        mSumRebateCountTv.setText(rebateStatisticsPresenter.getSumRebateCountDescription());
        mEarnedPeopleCountTv.setText(rebateStatisticsPresenter.getRewardPeopleDescription());
        mSingleRebateCountTv.setText(rebateStatisticsPresenter.getAverageRebateDescription());
        mTotalRetCountTv.setText(rebateStatisticsPresenter.getTotalRetCountDescription());
        // Each call replaces the previous listener, so a click acts on the statistics shown most
        // recently.
        mTotalRl.setOnClickListener(rebateStatisticsPresenter.onClickForShowMyTotalRet(mContext));
    }

}
