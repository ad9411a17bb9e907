/*
 * A compound LinearLayout that inflates the rebate auction detail layout and shows the auction's
 * terms, the current and next reward estimates, the reward pool and the bid count.
 * refresh(Auction, AucDetail) fills every label and the ratio view, and sets click listeners that
 * open the bid record and reward record screens. realTimeChange updates only the deposit, the two
 * reward texts and the ratio. restoreRealTimeChange recomputes those values from the auction and
 * detail and passes them back through realTimeChange. Views are bound only outside edit mode, so
 * the public methods need a real runtime instance.
 */
package com.os.bdauction.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.os.bdauction.R;
import com.os.bdauction.activity.RebateBidRecordActivity;
import com.os.bdauction.activity.RewardRecordActivity;
import com.os.bdauction.bo.AucDetailBo;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.dialog.NotifyDialog;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.ActivityChanger;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.VFormatter;

import java.util.concurrent.TimeUnit;

public class RebateDetailSpecView extends LinearLayout {

    /**
     * Held as a ViewGroup so hideRebateModule can remove the whole rebate block at once.
     */
    @Bind(R.id.at_rebate_detail_rebate_module)
    ViewGroup mRebateModule;

    @Bind(R.id.at_rebate_detail_current_deposit_tv)
    TextView mCurrentDepositTv;

    @Bind(R.id.at_rebate_detail_bid_increament_tv)
    TextView mBidIncreaseTv;

    @Bind(R.id.at_rebate_detail_start_price)
    TextView mStartPrice;

    @Bind(R.id.at_rebate_detail_delay_tv)
    TextView mDelayTv;

    @Bind(R.id.at_rebate_detail_estimate_part_current_tv)
    TextView mEstimatePartCurrentTv;

    @Bind(R.id.at_rebate_detail_estimate_part_next_tv)
    TextView mEstimatePartNextTv;

    @Bind(R.id.at_rebate_detail_estimate_part_ratio_indicator_tv)
    TextView mEstimatePartRatioIndicatorTv;

    /**
     * Receives the current and next reward pair through setRatio in both refresh and
     * realTimeChange.
     */
    @Bind(R.id.at_rebate_detail_estimate_part_ratio_view)
    RatioView mRatioView;

    @Bind(R.id.at_rebate_detail_rebate_pool_tv)
    TextView mRebatePoolTv;

    @Bind(R.id.at_rebate_detail_bid_history_tv)
    TextView mBidHistoryTv;

    /**
     * Both shorter constructors pass a null AttributeSet and a zero default style to the
     * three-argument constructor, so all setup lives there.
     */
    public RebateDetailSpecView(Context context) {
        this(context, null);
    }

    public RebateDetailSpecView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RebateDetailSpecView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        // Inflating with this as the root adds the layout's views as children, which lets
        // ButterKnife.bind(this) and findViewById find them.
        inflate(context, R.layout.activity_rebate_detail, this);

        // The layout editor skips binding and span setup, so the fields stay null there and the
        // update methods would throw if called.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
            // The ratio view gets a width of 380 through VFormatter; this must come after binding
            // because mRatioView is null before it.
            VFormatter.view()
                    .width(380)
                    .apply(mRatioView);

            // The indicator label is followed by a "(元)" suffix scaled to 20/28, about 0.71 of the
            // base size.
            mEstimatePartRatioIndicatorTv.setText(
                    new SpannableStringBuilder("下次奖励预计增幅 ")
                            .append(new Font("(元)").relativeSize(20f / 28).toSpannable())
            );
        }
    }


    /**
     * The unused warning is suppressed because only the binder's listener calls this method.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.at_rebate_detail_estimate_award_help_img)
    public void onHelpClick(View view) {
        // The view's context is cast to Activity, so this view must be hosted directly in an
        // Activity context or the cast throws.
        new NotifyDialog.Builder((Activity) view.getContext())
                .message("只要参与出价，就能获得现金奖励。越接近最终成交价，奖励金额越高。")
                .show();
    }

    public void hideRebateModule() {
        // GONE also frees the block's space in the layout, unlike INVISIBLE.
        mRebateModule.setVisibility(GONE);
    }

    public void refresh(Auction ai, AucDetail ad) {
        // The deposit shown comes from AuctionBo.getDefaultDeposit, the same source
        // restoreRealTimeChange uses, so a restore matches what refresh showed.
        mCurrentDepositTv.setText(getCurrentDeposit(AuctionBo.getDefaultDeposit(ai)));
        mBidIncreaseTv.setText(getIncrease(ai));
        mStartPrice.setText(getStartPrice(ai));
        mDelayTv.setText(getDelayTime(ai));

        // The current reward comes from the detail and the next one from the auction. Each value
        // feeds both its text and the ratio view.
        double curRet = AucDetailBo.getCurRet(ad);
        double nextRet = AuctionBo.computeNextRebate(ai);
        mEstimatePartCurrentTv.setText(getCurRet(curRet));
        mEstimatePartNextTv.setText(getNextRet(nextRet));
        mRebatePoolTv.setText(getPool(ai));

        mRatioView.setRatio(curRet, nextRet);
        mBidHistoryTv.setText(getBidHistory(ai));
        // The lambda captures ai, so each refresh replaces the listener with one that carries the
        // latest auction under the key Auction.class.getName().
        mBidHistoryTv.setOnClickListener(v ->
                ActivityChanger.from(v.getContext())
                        .with(Auction.class.getName(), ai)
                        .to(RebateBidRecordActivity.class)
        );

        // The award detail text has no bound field and is looked up on every refresh. It passes
        // the auction under "extra_auction", a different key from the bid record extra above.
        findViewById(R.id.at_rebate_detail_award_detail_tv).setOnClickListener(
                v -> ActivityChanger.from(v.getContext()).with("extra_auction", ai).to(RewardRecordActivity.class));
    }

    /**
     * Only the deposit, the reward texts and the ratio change here. curRet feeds both the ratio
     * view and the current-reward text, so the two show the same value.
     */
    public void realTimeChange(double curDeposit, double curRet, double nexRet) {
        mCurrentDepositTv.setText(getCurrentDeposit(curDeposit));
        mEstimatePartCurrentTv.setText(getCurRet(curRet));
        mEstimatePartNextTv.setText(getNextRet(nexRet));
        mRatioView.setRatio(curRet, nexRet);
    }

    /**
     * Undoes a realTimeChange preview by recomputing all three values from the same sources
     * refresh uses.
     */
    public void restoreRealTimeChange(Auction ai, AucDetail ad) {
        double curDeposit = AuctionBo.getDefaultDeposit(ai);
        double curRet = AucDetailBo.getCurRet(ad);
        double nexRet = AuctionBo.computeNextRebate(ai);

        realTimeChange(curDeposit, curRet, nexRet);
    }

    /**
     * Formats the amount, appends 元 and bolds it; getNextRet applies the identical format so the
     * two rewards look alike.
     */
    private CharSequence getCurRet(double curRet) {
        String money = MoneyFormatter.formatMoney(curRet);
        return new Font(money + "元").bold().toSpannable();
    }

    private CharSequence getNextRet(double nextRet) {
        String money = MoneyFormatter.formatMoney(nextRet);
        return new Font(money + "元").bold().toSpannable();
    }

    private CharSequence getBidHistory(Auction ai) {
        StringBuilder b = new StringBuilder();
        // The count is wrapped in parentheses, so 12 bids become "(12)", grey after the label.
        b.append("(").append(ai.getBidCnt()).append(")");

        return new SpannableStringBuilder("出价记录  ")
                .append(new Font(b).color(getContext(), R.color.text_grey).toSpannable());
    }

    private CharSequence getPool(Auction ai) {
        // The pool amount comes from AuctionBo.getRebatePool rather than a field of the auction,
        // and is bolded like the reward values.
        double rebatePool = AuctionBo.getRebatePool(ai);
        String pool = MoneyFormatter.formatMoney(rebatePool);
        return new SpannableStringBuilder("奖励池    ")
                .append(new Font(pool + "元").bold().toSpannable());
    }

    private CharSequence getDelayTime(Auction ai) {
        // The extension period is in seconds and toMinutes truncates, so 90 shows as 1 and 30 as
        // 0.
        return "延时周期  " + TimeUnit.SECONDS.toMinutes(ai.getTimePerExtend()) + "分钟/次";
    }

    private CharSequence getStartPrice(Auction ai) {
        return " 起拍价  " + MoneyFormatter.formatMoney(ai.getStartPrice()) + "元";
    }

    private CharSequence getIncrease(Auction ai) {
        return "加价幅度  " + MoneyFormatter.formatMoney(ai.getStep()) + "元";
    }

    /**
     * Takes a plain amount instead of an Auction so realTimeChange can show a live deposit value.
     */
    private CharSequence getCurrentDeposit(double money) {
        return "当前保证金  " + MoneyFormatter.formatMoney(money) + "元";
    }
}
