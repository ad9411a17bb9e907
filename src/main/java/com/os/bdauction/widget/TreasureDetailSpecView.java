/*
 * A compound LinearLayout that inflates the treasure auction detail layout and shows the auction's
 * deposit, bid step, start price, extension period and bid count. After construction,
 * showAuctionInfo(Auction) fills all five labels and sets a bid-history click that opens
 * TreasureBidRecordActivity. There are no rebate texts or ratio view, and the deposit is read
 * straight from the auction. Views are bound only outside edit mode.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.activity.TreasureBidRecordActivity;
import com.os.bdauction.application.BDApplication;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.ActivityChanger;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;

import java.util.concurrent.TimeUnit;

public class TreasureDetailSpecView extends LinearLayout {

    @Bind(R.id.at_treasure_detail_current_deposit_tv)
    TextView mCurrentDepositTv;

    @Bind(R.id.at_treasure_detail_bid_increament_tv)
    TextView mBidIncreaseTv;

    @Bind(R.id.at_treasure_detail_start_price)
    TextView mStartPrice;

    @Bind(R.id.at_treasure_detail_delay_tv)
    TextView mDelayTv;

    @Bind(R.id.at_treasure_detail_bid_history_tv)
    TextView mBidHistoryTv;

    public TreasureDetailSpecView(Context context) {
        this(context, null);
    }

    public TreasureDetailSpecView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreasureDetailSpecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this adds the layout's views as children so ButterKnife.bind(this) can
        // find them.
        inflate(context, R.layout.activity_treasure_auction_detail, this);

        // In the layout editor nothing is bound and the fields stay null, so showAuctionInfo must
        // only run at runtime.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }

    }

    public void showAuctionInfo(Auction ai) {
        mCurrentDepositTv.setText(getCurrentDeposit(ai));
        mBidIncreaseTv.setText(getIncrease(ai));
        mStartPrice.setText(getStartPrice(ai));
        mDelayTv.setText(getDelayTime(ai));
        mBidHistoryTv.setText(getBidHistory(ai));
        // Each call replaces the listener with one capturing the given auction, passed under the
        // "extra_auction" key.
        mBidHistoryTv.setOnClickListener(v ->
                ActivityChanger.from(v.getContext())
                        .with("extra_auction", ai)
                        .to(TreasureBidRecordActivity.class)
        );
    }

    private CharSequence getBidHistory(Auction ai) {
        StringBuilder b = new StringBuilder();
        b.append("(").append(ai.getBidCnt()).append(")");

        return new SpannableStringBuilder("出价记录  ")
                .append(new Font(b).color(BDApplication.getApplication(), R.color.text_grey).toSpannable());
    }

    private CharSequence getDelayTime(Auction ai) {
        // Seconds are converted to whole minutes with truncation, so 150 seconds shows as 2.
        return "延时周期  " + TimeUnit.SECONDS.toMinutes(ai.getTimePerExtend()) + "分钟/次";
    }

    private CharSequence getStartPrice(Auction ai) {
        return "起拍价  " + MoneyFormatter.formatMoney(ai.getStartPrice()) + "元";
    }

    private CharSequence getIncrease(Auction ai) {
        return "加价幅度  " + MoneyFormatter.formatMoney(ai.getStep()) + "元";
    }

    private CharSequence getCurrentDeposit(Auction ai) {
        // Uses the auction's own deposit field, with no separate live deposit as in the rebate
        // view.
        return "当前保证金  " + MoneyFormatter.formatMoney(ai.getDeposit()) + "元";
    }
}
