/*
 * Shows a guess-price auction and lets the user pay its deposit and submit price guesses on an
 * on-screen number keyboard. onCreate binds views, starts a once-per-tick status check, wires
 * listeners and calls the inherited refreshData; invalidate then rebuilds the whole screen from
 * auctionOptional and detailOptional whenever both are present. A guess runs from the guess button
 * to showKeyboard, then the keyboard's confirm to onGuessPrice, a confirm dialog, and the
 * presenter's request, whose callback appends the new record and calls invalidate again. The tick
 * handler re-renders on every status change and hands over to the rebate auction detail screen
 * when preview turns into auctioning. Event-bus subscribers react to third-party deposit payments
 * and re-login events.
 */
package com.os.bdauction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.os.bdauction.R;
import com.os.bdauction.bo.PayDeposit;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.ConfirmDialog;
import com.os.bdauction.dialog.ImageBrowser;
import com.os.bdauction.dialog.NotifyDialog;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.GuessResult;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.modalpresenter.AuctionPresenter;
import com.os.bdauction.modalpresenter.GuessAucDetailPresenter;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.ThirdPartyPayDepositResult;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.ImageLoader;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.Once;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.StaticPages;
import com.os.bdauction.utils.SysTime;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.widget.AuctionInfoView;
import com.os.bdauction.widget.GuessButton;
import com.os.bdauction.widget.GuessHistoryView;
import com.os.bdauction.widget.GuessResultIndicatorView;
import com.os.bdauction.widget.KeyBoardView;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.ProductView;
import com.os.soft.rad.utils.SharedPreferencesUtils;
import com.simpleguava.collect.FluentIterable;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class GuessAuctionDetailActivity extends BaseAuctionDetailActivity {
    /**
     * Shown both for a matching bus payment event and for a successful return from the in-app pay
     * screen.
     */
    public static final String PAY_DEPOSIT_SUCCESS_TOAST = "支付成功，请到“我的-我的订单”查看详情";
    /**
     * Request code passed to PayGuessAuctionDepositActivity and matched again in onActivityResult.
     */
    public static final int REQUEST_PAY_DEPOSIT = 123;
    @Bind(R.id.at_rebate_preview_detail_auction_img_container) LinearLayout mAuctionPreviewImgContainer;
    @Bind(R.id.at_guess_detail_guess_times_tv) TextView mGuessTimesTv;
    @Bind(R.id.at_guess_detail_guess_prompt_tv) TextView mGuessPromptTv;
    @Bind(R.id.at_guess_detail_guess_level_indicator) GuessResultIndicatorView mGuessLevelIndicator;
    @Bind(R.id.at_guess_detail_guess_history) GuessHistoryView mGuessHistory;
    @Bind(R.id.tv_auction_start_rebate_time_tip) TextView mShowRebateTimeTipTV;

    @Bind(R.id.at_guess_detail_guess_module) View mGuessModule;
    @Bind(R.id.at_guess_detail_refresh) PullToRefreshScrollView mRefresh;
    @Bind(R.id.at_guess_detail_loading) LoadingView mLoading;
    @Bind(R.id.at_guess_detail_product) ProductView mProductView;
    @Bind(R.id.at_guess_detail_auction_info) AuctionInfoView mAuctionInfoView;

    @Bind(R.id.at_guess_detail_waitForGuess_tv) TextView mWaitForGuessTv;
    @Bind(R.id.at_guess_detail_hasGuess_tv) TextView mHasGuessTv;
    @Bind(R.id.at_guess_detail_auction_deposit_tv) TextView mAuctionDepositTv;
    @Bind(R.id.at_guess_detail_origin_price_tv) TextView mOriginPriceTv;
    @Bind(R.id.view_auction_info_time) TextView mShowAuctionTimeTV;
    @Bind(R.id.view_auction_info_status) TextView mShowAuctionGuessStatusTV;
    @Bind(R.id.at_guess_detail_guess_btn) GuessButton mGuessBtn;
    @Bind(R.id.at_guess_detail_keyboard) KeyBoardView mKeyboard;
    @Bind(R.id.at_guess_detail_mask_layer) View maskLayer;
    @Bind(R.id.at_guess_detail_guide) ImageView mGuessDetailGuideIV;
    /**
     * Status seen at the last tick; it starts null, so the first tick after the auction loads
     * always counts as a change and triggers invalidate.
     */
    private AuctionStatus lastAuctionStatus;
    /**
     * Preference keys for the one-time guide overlays shown by generateDetailGuideOrNot.
     */
    private static final String GUIDE_GUESS_FIRST = "guide_guess_first";
    private static final String GUIDE_GUESS_SECOND = "guide_guess_second";
    private static final String GET_FIRST_PAGE_STATUS = "get_first_page_status";
    /**
     * Values stored under GET_FIRST_PAGE_STATUS, recording whether the auction shown with the
     * first guide allowed purchase.
     */
    private static final int PREVIEW_PURCHASE_NO = 0;
    private static final int PREVIEW_PURCHASE_YES = 1;

    /**
     * Pay results come in on a shared event bus, so the toast shows only for a paid deposit whose
     * id and type match the auction on screen. onActivityResult shows the same toast for the in-app
     * pay flow.
     */
    @Subscribe
    public void onThirdPartyPayDepositResult(ThirdPartyPayDepositResult result) {
        if (auctionOptional.isPresent()) {
            Auction auction = auctionOptional.get();
            // A failed result, or one for another auction, is ignored without any message.
            if (result.isResult() && auction.getPid() == result.getAid() && auction.getType() == result.getType()) {
                Log.e("第三方支付必得猜定金成功", result.toString());
                Toasts.show(getContext(), PAY_DEPOSIT_SUCCESS_TOAST);
            }
        }
    }

    @Subscribe
    public void onReLoginEvent(UserInfoBo.UserLoginSuccessEvent event) {
        // Starts a data refresh and then finishes the activity, so the user leaves this screen
        // after logging in again.
        refreshData();
        finish();
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        // Unlike the login-success handler, this closes the screen without refreshing.
        finish();
    }

    @OnClick(R.id.at_guess_detail_guide)
    public void OnPreviewDetailClick(View view) {
        mGuessDetailGuideIV.setVisibility(View.GONE);
    }

    @OnClick(R.id.at_guess_detail_guess_record)
    public void onGuessRecordClick(View view) {
        // auctionOptional.get() is called without a presence check, so this tap assumes the
        // auction has already loaded.
        GuessRecordActivity.start(view.getContext(), auctionOptional.get());
    }

    @OnClick(R.id.at_guess_detail_rules_and_procedures)
    public void onGuessRulesAndProcedureClick(View view) {
        WebContentActivity.startWithUrl(view.getContext(), StaticPages.introGuess());
    }

    @OnClick(R.id.at_guess_detail_service_ensure)
    public void onGuessServiceClick(View view) {
        WebContentActivity.startWithUrl(view.getContext(), StaticPages.service());
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_detail);
        ButterKnife.bind(this);
        // The tick subscription is unsubscribed through beforeOnDestroy, which stops status checks
        // once the activity is being destroyed.
        CompositeSubscription subscription = new CompositeSubscription(observeTick());
        beforeOnDestroy(subscription::unsubscribe);
        // Tapping outside the keyboard dismisses it and undoes the upward shift applied by
        // scrollToGuessModule.
        maskLayer.setOnClickListener(v -> {
            hideKeyboard();
            mRefresh.getRefreshableView().setTranslationY(0);
        });
        // When needLogin reports true, nothing is submitted and the keyboard stays open; otherwise
        // the price goes to onGuessPrice and the layout shift is undone.
        mKeyboard.setOnConfirmClickListener((view, number) -> {
            if (!needLogin(view.getContext())) {
                onGuessPrice(number);
                hideKeyboard();
                mRefresh.getRefreshableView().setTranslationY(0);
            }
        });
        mKeyboard.setOnCancelClickListener(v -> {
            hideKeyboard();
            mRefresh.getRefreshableView().setTranslationY(0);
        });
        // Both guess-button actions need a logged-in user; paying opens the deposit screen,
        // guessing opens the keyboard.
        mGuessBtn.setPayDepositListener(v -> {
            if (!needLogin(v.getContext())) {
                onPayDeposit();
            }
        });
        mGuessBtn.setGuessListener(v -> {
            if (!needLogin(v.getContext())) {
                showKeyboard();
            }
        });
        // Pull-to-refresh and the loading view's retry both reload through refreshData; the call
        // below starts the first load.
        mRefresh.setOnRefreshListener(refreshView -> refreshData());
        mLoading.setReloadListener(v -> refreshData());
        refreshData();
    }

    private void showKeyboard() {
        mKeyboard.show();
        maskLayer.setVisibility(View.VISIBLE);
        // Each opening starts from 0, so an amount typed earlier does not carry over.
        mKeyboard.setNumber(0L);
        scrollToGuessModule();
    }

    private void hideKeyboard() {
        mKeyboard.hide();
        maskLayer.setVisibility(View.GONE);
    }

    /**
     * Both the full-screen loading view and the pull-to-refresh spinner are ended, whichever one
     * started the load.
     */
    @Override protected void showLoadingFail(ResultCode resultCode) {
        mLoading.onLoadingFail();
        mRefresh.onRefreshComplete();
    }

    @Override protected void showLoadingSuccess() {
        mLoading.onLoadingSuccess();
        mRefresh.onRefreshComplete();
    }

    /**
     * Does nothing until both auction and detail are present; otherwise it rebuilds every part of
     * the screen from fresh presenters, so it can run repeatedly, after each tick status change
     * and after each accepted guess.
     */
    @Override protected void invalidate() {
        if (isAuctionAndDetailPresent()) {
            Auction auction = auctionOptional.get();
            AucDetail auctionDetail = detailOptional.get();
            generateDetailGuideOrNot(auction);
            GuessAucDetailPresenter detailPresenter = new GuessAucDetailPresenter(auction, auctionDetail);
            AuctionPresenter auctionPresenter = new AuctionPresenter(auction);
            // Old thumbnails are removed first so that repeated invalidate calls do not stack
            // duplicates.
            mAuctionPreviewImgContainer.removeAllViews();
            List<String> imagesSourceUrl = auctionPresenter.getAuctionImages();
            for (String imageUrl : imagesSourceUrl) {
                ImageView imageView = (ImageView) View.inflate(this, R.layout.widget_product_image, null);
                // The thumbnail loads the URL with "/m" appended and is center-cropped, while the
                // browser opened on tap receives the unchanged URLs.
                ImageLoader.loadImage(imageView.getContext(), imageUrl + "/m").centerCrop().into(imageView);
                // indexOf returns the first match, so if the list holds the same URL twice,
                // tapping either copy opens the browser at the first one.
                imageView.setOnClickListener(v ->
                        new ImageBrowser(v.getContext())
                                .setImageUrlList(imagesSourceUrl, imagesSourceUrl.indexOf(imageUrl))
                                .show());
                // Each thumbnail is sized by the _270 by _180 dimension resources, converted to
                // pixels.
                mAuctionPreviewImgContainer.addView(imageView, Resources.dimenInPx(R.dimen._270), Resources.dimenInPx(R.dimen._180));
            }
            mGuessTimesTv.setText(detailPresenter.getGuessTimeDescription());
            mGuessPromptTv.setText(detailPresenter.getGuessPrompt());
            List<Pair<GuessResult, CharSequence>> guessLevelAndNumbers = detailPresenter.getGuessLevelAndNumbers();
            mGuessHistory.showGuessHistory(guessLevelAndNumbers);
            // The indicator receives only the final entry of the guess list; for an empty list,
            // last() yields an absent result.
            mGuessLevelIndicator.showGuessResult(FluentIterable.from(guessLevelAndNumbers).last());
            mShowRebateTimeTipTV.setText(auctionPresenter.getPreviewOrRebateTimeDescription());
            // The key is per auction, for example pid 42 gives "isHasDisplay42", so the range
            // dialog appears once per auction, only after at least 5 entries, and the flag is
            // saved right after showing it.
            String pidKey = "isHasDisplay" + auction.getPid();
            if (!SharedPreferencesUtils.getPreference(pidKey, false) && guessLevelAndNumbers.size() >= 5) {
                new NotifyDialog.Builder(this).message(auctionPresenter.getGuessPriceRangeDialogDescription()).show();
                SharedPreferencesUtils.savePreference(pidKey, true);
            }
            mProductView.showProductProperties(detailPresenter.getProductProperties());
            // The product view is hidden when the presenter returns no properties and shown again
            // once there are any.
            int ducSize = detailPresenter.getProductProperties().size();
            if (ducSize == 0) {
                mProductView.setVisibility(View.GONE);
            } else {
                mProductView.setVisibility(View.VISIBLE);
            }
            mAuctionInfoView.showAuction(auction);
            mWaitForGuessTv.setText(auctionPresenter.getWaitForGuessDescription());
            mHasGuessTv.setText(auctionPresenter.getGuessCountDescription());
            mAuctionDepositTv.setText(auctionPresenter.getGuessDepositDescription());
            mOriginPriceTv.setText(detailPresenter.getGuessOriginPriceDescription());
            mShowAuctionTimeTV.setText(auctionPresenter.getAuctionPreviewTimeDescription());
            mShowAuctionGuessStatusTV.setText(auctionPresenter.getTypedStatusDescription());
            // The keyboard displays the typed amount through MoneyFormatter with 元 appended.
            mKeyboard.setNumberFormat(aLong -> MoneyFormatter.formatMoney(aLong) + "元");
            GuessAucDetailPresenter.GuessState guessState = detailPresenter.getGuessState();
            mGuessBtn.switchState(guessState);
            // Nothing in this class makes the guess module visible again after it is hidden here.
            if (auctionPresenter.isFinished()) {
                mGuessModule.setVisibility(View.GONE);
            }
            CharSequence remindInfo = detailPresenter.getGuessStateRemindInfo();
            if (!TextUtils.isEmpty(remindInfo)) {
                // The reminder toast goes through Once, keyed by auction.identityString() with the
                // App life cycle, and is skipped when the text is empty.
                Once.executeOnce(auction.identityString(), () -> Toasts.show(mySelf(), remindInfo), Once.LifeCycle.App);
            }
        }
    }

    /**
     * Guides show only when the "has_not_login" preference is true. On the first eligible visit to
     * a preview auction, the guide image depends on isPurchase, and that choice is saved as
     * GET_FIRST_PAGE_STATUS. After that, the second guide appears once, on a purchasable auction,
     * only if the first one was not purchasable. If the first was purchasable, the second-guide
     * flag is simply cleared. For example, first visit to a non-purchasable preview stores
     * PREVIEW_PURCHASE_NO; a later purchasable auction then shows guide_guess_is_purchase and sets
     * GUIDE_GUESS_SECOND to false.
     */
    private void generateDetailGuideOrNot(Auction auction) {
        final boolean has_not_login = SharedPreferencesUtils.getPreference("has_not_login", false);
        final boolean firstEnter = SharedPreferencesUtils.getPreference(GUIDE_GUESS_FIRST, true);
        if (has_not_login) {
            if (firstEnter && auction.getStatus() == AuctionStatus.PreView) {
                mGuessDetailGuideIV.setVisibility(View.VISIBLE);
                mGuessDetailGuideIV.setImageResource(auction.isPurchase() ? R.drawable.guide_guess_can_purchase : R.drawable.guide_guess_not_purchase);
                SharedPreferencesUtils.savePreference(GUIDE_GUESS_FIRST, false);
                SharedPreferencesUtils.savePreference(GET_FIRST_PAGE_STATUS, auction.isPurchase() ? PREVIEW_PURCHASE_YES : PREVIEW_PURCHASE_NO);
            } else {
                final boolean secondEnter = SharedPreferencesUtils.getPreference(GUIDE_GUESS_SECOND, true);
                // The default is PREVIEW_PURCHASE_NO, so if the first guide was never shown, a
                // purchasable auction reached through this branch still gets the second guide.
                final int firstStatus = SharedPreferencesUtils.getPreference(GET_FIRST_PAGE_STATUS, PREVIEW_PURCHASE_NO);
                if (firstStatus == PREVIEW_PURCHASE_NO && secondEnter && auction.isPurchase()) {
                    mGuessDetailGuideIV.setVisibility(View.VISIBLE);
                    mGuessDetailGuideIV.setImageResource(R.drawable.guide_guess_is_purchase);
                    SharedPreferencesUtils.savePreference(GUIDE_GUESS_SECOND, false);
                }
                if (firstStatus == PREVIEW_PURCHASE_YES && secondEnter) {
                    SharedPreferencesUtils.savePreference(GUIDE_GUESS_SECOND, false);
                }
            }
        }
    }

    /**
     * Both optionals are read without checks, so this relies on the keyboard being reachable only
     * after data loaded. The dialog text comes from the price the user entered.
     */
    private void onGuessPrice(long price) {
        AucDetail auctionDetail = detailOptional.get();
        Auction auction = auctionOptional.get();
        GuessAucDetailPresenter detailPresenter = new GuessAucDetailPresenter(auction, auctionDetail);
        new ConfirmDialog.Builder(this)
                .message(detailPresenter.getGuessTimesDescription(price))
                .positiveBtnName("确认猜价")
                .onPositiveClick((dialog, whichButton) -> {
                    // On success the new record is appended to the cached detail and the screen
                    // re-rendered, with no server refresh.
                    Request request = detailPresenter.guessPrice(getContext(), price, record -> {
                        auctionDetail.getUserRecords().add(record);
                        invalidate();
                    });
                    mRefresh.getRefreshableView().setTranslationY(0);
                    // The request is registered for cancellation on destroy, so a guess still in
                    // flight is cancelled if the activity goes away.
                    beforeOnDestroy(request::cancel);
                })
                .show();
    }

    private void onPayDeposit() {
        // Started for a result so that onActivityResult can show the success toast when the pay
        // screen returns.
        PayGuessAuctionDepositActivity.start(this, PayDeposit.from(auctionOptional.get()), REQUEST_PAY_DEPOSIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付成功
        if (requestCode == REQUEST_PAY_DEPOSIT && resultCode == 101) {
            Toasts.show(getContext(), PAY_DEPOSIT_SUCCESS_TOAST);
        }
    }

    /**
     * Each tick runs on the main thread and compares the current status with lastAuctionStatus;
     * only a change re-renders. On a change from PreView to Auctioning, the rebate detail screen
     * is opened and this one finished, though the status is still recorded and invalidate still
     * runs.
     */
    private Subscription observeTick() {
        return SysTime.observeTick()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (auctionOptional.isPresent()) {
                        AuctionStatus auctionStatus = auctionOptional.get().getStatus();
                        if (auctionStatus != lastAuctionStatus) {
                            // 预展转为开拍时切换到返利拍详情页
                            if (lastAuctionStatus == AuctionStatus.PreView && auctionStatus == AuctionStatus.Auctioning) {
                                RebateAuctionDetailActivity.startForShowDetail(this, auctionId, AuctionType.Rebate);
                                finish();
                            }
                            lastAuctionStatus = auctionStatus;
                            invalidate();
                        }
                    }
                });
    }

    private void scrollToGuessModule() {
        // Shifts the scroll content up by the guess module's top offset, for example a top of 800
        // px gives a translation of -800, so the module sits at the top above the keyboard; each
        // keyboard dismissal resets it to 0.
        mRefresh.getRefreshableView().setTranslationY(-mGuessModule.getTop());
    }
}
