/*
 * Connects RebateAuctionDetailActivity's view fields and click handlers to the views of an
 * inflated layout, and later drops those field references. bind runs one lookup per field in a
 * fixed sequence: find the view by id in source, cast it to the field's declared type, store it on
 * target. For five ids it also attaches a click listener that forwards to a handler method on
 * target. unbind clears the fields bind set, so the activity no longer holds its views; the click
 * listeners stay on the views.
 */
package com.os.bdauction.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.os.bdauction.R;
import com.os.bdauction.widget.AuctionInfoView;
import com.os.bdauction.widget.KeyBoardView;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.ProductView;
import com.os.bdauction.widget.RebateButton;

/**
 * Typed on the activity so bind can write the activity's package-private fields and call its
 * handler methods directly, which only works because both classes share a package.
 */
public class RebateAuctionDetailActivity$$ViewBinder<T extends RebateAuctionDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each step overwrites it before use, so a step must
        // not read it after the next findRequiredView call.
        View view;
        // findRequiredView fails with an error naming the description string if the id is absent
        // from source. A layout missing any of these ids therefore stops binding at that id rather
        // than leaving a null field.
        view = finder.findRequiredView(source, R.id.at_rebate_detail_price_tv, "field 'mPriceTv'");
        // castView checks the found view against the field's type and reports the same description
        // on a mismatch. Changing a widget's class in the layout needs the field type changed too.
        target.mPriceTv = (TextView) finder.castView(view, R.id.at_rebate_detail_price_tv, "field 'mPriceTv'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_waitingForBid_count, "field 'mWaitingForBidCount'");
        target.mWaitingForBidCount = (TextView) finder.castView(view, R.id.at_rebate_detail_waitingForBid_count, "field 'mWaitingForBidCount'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_hasBid_count, "field 'mHasBidCount'");
        target.mHasBidCount = (TextView) finder.castView(view, R.id.at_rebate_detail_hasBid_count, "field 'mHasBidCount'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_auction_start_price, "field 'mAuctionStartPrice'");
        target.mAuctionStartPrice = (TextView) finder.castView(view, R.id.at_rebate_detail_auction_start_price, "field 'mAuctionStartPrice'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_total_profit, "field 'mTotalProfit'");
        target.mTotalProfit = (TextView) finder.castView(view, R.id.at_rebate_detail_total_profit, "field 'mTotalProfit'");
        view = finder.findRequiredView(source, R.id.view_rebate_detail_auction_currentPprice, "field 'mAuctionCurrentPrice'");
        target.mAuctionCurrentPrice = (TextView) finder.castView(view, R.id.view_rebate_detail_auction_currentPprice, "field 'mAuctionCurrentPrice'");
        view = finder.findRequiredView(source, R.id.view_rebate_detail_current_deposit, "field 'mCurrentDeposit'");
        target.mCurrentDeposit = (TextView) finder.castView(view, R.id.view_rebate_detail_current_deposit, "field 'mCurrentDeposit'");
        view = finder.findRequiredView(source, R.id.view_rebate_detail_auction_step, "field 'mAuctionStep'");
        target.mAuctionStep = (TextView) finder.castView(view, R.id.view_rebate_detail_auction_step, "field 'mAuctionStep'");
        view = finder.findRequiredView(source, R.id.view_rebate_detail_myself_tital_profit, "field 'mMyselfTotalProfit'");
        target.mMyselfTotalProfit = (TextView) finder.castView(view, R.id.view_rebate_detail_myself_tital_profit, "field 'mMyselfTotalProfit'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_auction_img_container, "field 'mAuctionImgContainer'");
        target.mAuctionImgContainer = (LinearLayout) finder.castView(view, R.id.at_rebate_detail_auction_img_container, "field 'mAuctionImgContainer'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_auction_info, "field 'mAuctionInfo'");
        target.mAuctionInfo = (AuctionInfoView) finder.castView(view, R.id.at_rebate_detail_auction_info, "field 'mAuctionInfo'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_product_info, "field 'mProductInfo'");
        target.mProductInfo = (ProductView) finder.castView(view, R.id.at_rebate_detail_product_info, "field 'mProductInfo'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_rebate_btn, "field 'mRebateBtn'");
        target.mRebateBtn = (RebateButton) finder.castView(view, R.id.at_rebate_detail_rebate_btn, "field 'mRebateBtn'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_price_banner_tv, "field 'mPriceBannerTv'");
        target.mPriceBannerTv = (TextView) finder.castView(view, R.id.at_rebate_detail_price_banner_tv, "field 'mPriceBannerTv'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_keyboard, "field 'mKeyboard'");
        target.mKeyboard = (KeyBoardView) finder.castView(view, R.id.at_rebate_detail_keyboard, "field 'mKeyboard'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_scroll_view, "field 'mRefresh'");
        target.mRefresh = (PullToRefreshScrollView) finder.castView(view, R.id.at_rebate_detail_scroll_view, "field 'mRefresh'");
        view = finder.findRequiredView(source, R.id.at_rebate_detail_loading, "field 'mLoading'");
        target.mLoading = (LoadingView) finder.castView(view, R.id.at_rebate_detail_loading, "field 'mLoading'");
        // These two ids carry a different prefix from the rest but are looked up in the same
        // source, so they must exist somewhere in the activity's inflated hierarchy.
        view = finder.findRequiredView(source, R.id.view_auction_info_time, "field 'mTime'");
        target.mTime = (TextView) finder.castView(view, R.id.view_auction_info_time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.view_auction_info_status, "field 'mStatus'");
        target.mStatus = (TextView) finder.castView(view, R.id.view_auction_info_status, "field 'mStatus'");
        // The mask layer is stored as a plain View, so no cast step is needed.
        view = finder.findRequiredView(source, R.id.at_rebate_detail_mask_layer, "field 'mMaskLayer'");
        target.mMaskLayer = view;
        view = finder.findRequiredView(source, R.id.at_rebate_preview_guess_range_detail, "field 'mRebatePreviewGuessRangeTV'");
        target.mRebatePreviewGuessRangeTV = (TextView) finder.castView(view, R.id.at_rebate_preview_guess_range_detail, "field 'mRebatePreviewGuessRangeTV'");
        // The description names both the field and the handler because this one view serves both.
        // The lookup happens once, and the listener goes on the same view that was stored.
        view = finder.findRequiredView(source, R.id.at_rebate_detail_range_guide, "field 'mRebateRangeGuideIV' and method 'OnRebateDetailRangeClick'");
        target.mRebateRangeGuideIV = (ImageView) finder.castView(view, R.id.at_rebate_detail_range_guide, "field 'mRebateRangeGuideIV'");
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // loop re-enables them after the current click, so a quick double tap reaches the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler receives the clicked view itself, which the activity's handlers
                // either ignore or use as a Context source.
                target.OnRebateDetailRangeClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.at_rebate_detail_current_deposit_guide, "field 'mRebateCurrentDepositGuideIV' and method 'OnRebateCurrentDepositClick'");
        target.mRebateCurrentDepositGuideIV = (ImageView) finder.castView(view, R.id.at_rebate_detail_current_deposit_guide, "field 'mRebateCurrentDepositGuideIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnRebateCurrentDepositClick(p0);
            }
        });
        // Tapping this container opens the bid record screen. The handler reads the activity's
        // current auction, so the auction must already be loaded when it is tapped.
        view = finder.findRequiredView(source, R.id.at_rebate_detail_reward_record_container, "field 'mAuctionNowAndRebateContainerRL' and method 'onRewardDetailClick'");
        target.mAuctionNowAndRebateContainerRL = (RelativeLayout) finder.castView(view, R.id.at_rebate_detail_reward_record_container, "field 'mAuctionNowAndRebateContainerRL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRewardDetailClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.at_auction_detail_help_translate, "field 'mAuctionDetailHelpTV'");
        target.mAuctionDetailHelpTV = (TextView) finder.castView(view, R.id.at_auction_detail_help_translate, "field 'mAuctionDetailHelpTV'");
        // The rules and service views are looked up only to attach listeners. No field keeps them,
        // which is why unbind has no entry for them.
        view = finder.findRequiredView(source, R.id.at_rebate_detail_rules_and_procedures, "method 'onRebateRulesAndProcedureClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRebateRulesAndProcedureClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.at_rebate_detail_service_ensure, "method 'onServiceGuaranteeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onServiceGuaranteeClick(p0);
            }
        });
    }

    /**
     * Nulls every field set in bind, in the same order. Listeners are not removed from the views;
     * only the activity's references are cleared.
     */
    @Override
    public void unbind(T target) {
        target.mPriceTv = null;
        target.mWaitingForBidCount = null;
        target.mHasBidCount = null;
        target.mAuctionStartPrice = null;
        target.mTotalProfit = null;
        target.mAuctionCurrentPrice = null;
        target.mCurrentDeposit = null;
        target.mAuctionStep = null;
        target.mMyselfTotalProfit = null;
        target.mAuctionImgContainer = null;
        target.mAuctionInfo = null;
        target.mProductInfo = null;
        target.mRebateBtn = null;
        target.mPriceBannerTv = null;
        target.mKeyboard = null;
        target.mRefresh = null;
        target.mLoading = null;
        target.mTime = null;
        target.mStatus = null;
        target.mMaskLayer = null;
        target.mRebatePreviewGuessRangeTV = null;
        target.mRebateRangeGuideIV = null;
        target.mRebateCurrentDepositGuideIV = null;
        target.mAuctionNowAndRebateContainerRL = null;
        target.mAuctionDetailHelpTV = null;
    }
}
