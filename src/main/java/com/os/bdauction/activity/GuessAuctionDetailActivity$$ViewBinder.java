/*
 * Connects the guess auction detail activity to its layout: bind looks up each view by id, stores
 * it in the matching activity field, and attaches click handlers to four views, while unbind
 * clears those fields again. Every lookup uses findRequiredView, so a missing id fails at bind
 * time, and castView converts the view to the field's declared type. Each quoted description names
 * the field or method a view serves, which lets a lookup or cast error say what was being bound.
 * Clicks go through DebouncingOnClickListener, which suppresses rapid repeated taps before the
 * call is forwarded to the activity.
 */
package com.os.bdauction.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.os.bdauction.R;

/**
 * The type parameter accepts the activity or any subclass, because bind and unbind write the
 * activity's fields directly.
 */
public class GuessAuctionDetailActivity$$ViewBinder<T extends GuessAuctionDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused for every lookup; after each lookup it holds the
        // view that the following cast or listener setup uses.
        View view;
        view = finder.findRequiredView(source, R.id.at_rebate_preview_detail_auction_img_container, "field 'mAuctionPreviewImgContainer'");
        target.mAuctionPreviewImgContainer = finder.castView(view, R.id.at_rebate_preview_detail_auction_img_container, "field 'mAuctionPreviewImgContainer'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_guess_times_tv, "field 'mGuessTimesTv'");
        target.mGuessTimesTv = finder.castView(view, R.id.at_guess_detail_guess_times_tv, "field 'mGuessTimesTv'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_guess_prompt_tv, "field 'mGuessPromptTv'");
        target.mGuessPromptTv = finder.castView(view, R.id.at_guess_detail_guess_prompt_tv, "field 'mGuessPromptTv'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_guess_level_indicator, "field 'mGuessLevelIndicator'");
        target.mGuessLevelIndicator = finder.castView(view, R.id.at_guess_detail_guess_level_indicator, "field 'mGuessLevelIndicator'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_guess_history, "field 'mGuessHistory'");
        target.mGuessHistory = finder.castView(view, R.id.at_guess_detail_guess_history, "field 'mGuessHistory'");
        view = finder.findRequiredView(source, R.id.tv_auction_start_rebate_time_tip, "field 'mShowRebateTimeTipTV'");
        target.mShowRebateTimeTipTV = finder.castView(view, R.id.tv_auction_start_rebate_time_tip, "field 'mShowRebateTimeTipTV'");
        // mGuessModule and maskLayer are declared as plain View, so the found view is stored
        // without a castView step.
        target.mGuessModule = finder.findRequiredView(source, R.id.at_guess_detail_guess_module, "field 'mGuessModule'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_refresh, "field 'mRefresh'");
        target.mRefresh = finder.castView(view, R.id.at_guess_detail_refresh, "field 'mRefresh'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.at_guess_detail_loading, "field 'mLoading'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_product, "field 'mProductView'");
        target.mProductView = finder.castView(view, R.id.at_guess_detail_product, "field 'mProductView'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_auction_info, "field 'mAuctionInfoView'");
        target.mAuctionInfoView = finder.castView(view, R.id.at_guess_detail_auction_info, "field 'mAuctionInfoView'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_waitForGuess_tv, "field 'mWaitForGuessTv'");
        target.mWaitForGuessTv = finder.castView(view, R.id.at_guess_detail_waitForGuess_tv, "field 'mWaitForGuessTv'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_hasGuess_tv, "field 'mHasGuessTv'");
        target.mHasGuessTv = finder.castView(view, R.id.at_guess_detail_hasGuess_tv, "field 'mHasGuessTv'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_auction_deposit_tv, "field 'mAuctionDepositTv'");
        target.mAuctionDepositTv = finder.castView(view, R.id.at_guess_detail_auction_deposit_tv, "field 'mAuctionDepositTv'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_origin_price_tv, "field 'mOriginPriceTv'");
        target.mOriginPriceTv = finder.castView(view, R.id.at_guess_detail_origin_price_tv, "field 'mOriginPriceTv'");
        view = finder.findRequiredView(source, R.id.view_auction_info_time, "field 'mShowAuctionTimeTV'");
        target.mShowAuctionTimeTV = finder.castView(view, R.id.view_auction_info_time, "field 'mShowAuctionTimeTV'");
        view = finder.findRequiredView(source, R.id.view_auction_info_status, "field 'mShowAuctionGuessStatusTV'");
        target.mShowAuctionGuessStatusTV = finder.castView(view, R.id.view_auction_info_status, "field 'mShowAuctionGuessStatusTV'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_guess_btn, "field 'mGuessBtn'");
        target.mGuessBtn = finder.castView(view, R.id.at_guess_detail_guess_btn, "field 'mGuessBtn'");
        view = finder.findRequiredView(source, R.id.at_guess_detail_keyboard, "field 'mKeyboard'");
        target.mKeyboard = finder.castView(view, R.id.at_guess_detail_keyboard, "field 'mKeyboard'");
        target.maskLayer = finder.findRequiredView(source, R.id.at_guess_detail_mask_layer, "field 'maskLayer'");
        // This description names both the field and the click method, because the same view is
        // stored and also given a listener; an error from this lookup reports both.
        view = finder.findRequiredView(source, R.id.at_guess_detail_guide, "field 'mGuessDetailGuideIV' and method 'OnPreviewDetailClick'");
        target.mGuessDetailGuideIV = finder.castView(view, R.id.at_guess_detail_guide, "field 'mGuessDetailGuideIV'");
        // target is final so the anonymous listener can capture it; the tapped view is passed on
        // unchanged.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnPreviewDetailClick(p0);
            }
        });
        // The record, rules and service views have no fields and are looked up only to attach
        // listeners, yet they are still required, so binding fails if any of them is absent from
        // the layout.
        view = finder.findRequiredView(source, R.id.at_guess_detail_guess_record, "method 'onGuessRecordClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGuessRecordClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.at_guess_detail_rules_and_procedures, "method 'onGuessRulesAndProcedureClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGuessRulesAndProcedureClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.at_guess_detail_service_ensure, "method 'onGuessServiceClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGuessServiceClick(p0);
            }
        });
    }

    /**
     * Only the 21 fields set in bind are reset to null; the click listeners attached there are
     * left on their views.
     */
    @Override
    public void unbind(T target) {
        target.mAuctionPreviewImgContainer = null;
        target.mGuessTimesTv = null;
        target.mGuessPromptTv = null;
        target.mGuessLevelIndicator = null;
        target.mGuessHistory = null;
        target.mShowRebateTimeTipTV = null;
        target.mGuessModule = null;
        target.mRefresh = null;
        target.mLoading = null;
        target.mProductView = null;
        target.mAuctionInfoView = null;
        target.mWaitForGuessTv = null;
        target.mHasGuessTv = null;
        target.mAuctionDepositTv = null;
        target.mOriginPriceTv = null;
        target.mShowAuctionTimeTV = null;
        target.mShowAuctionGuessStatusTV = null;
        target.mGuessBtn = null;
        target.mKeyboard = null;
        target.maskLayer = null;
        target.mGuessDetailGuideIV = null;
    }
}
