/*
 * Shows one rebate auction's details and drives its bidding flow. Bid-limited auctions get a
 * default-price path with a banner and a confirm state on the button; other auctions get a
 * typed-price path with a numeric keyboard. Data comes through the base activity's refreshData,
 * auctionOptional and detailOptional, and invalidate redraws every field from an AuctionPresenter
 * and a RebateAucDetailPresenter. invalidate also rebinds the bid listeners each time, replacing
 * the button-state subscription held in mStateSubscription. Bus events for user rebate, balance,
 * bid results and login either update the loaded detail and redraw, or close the screen.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.os.bdauction.R;
import com.os.bdauction.bo.RemindBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.ConfirmDialog;
import com.os.bdauction.dialog.ImageBrowser;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.enums.UseCouponConstraint;
import com.os.bdauction.modalpresenter.AuctionPresenter;
import com.os.bdauction.modalpresenter.RebateAucDetailPresenter;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.RebateBidResult;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.socket.pushreceiver.PageLoadSuccessEvent;
import com.os.bdauction.socket.pushreceiver.RequestScrollToOriginalEvent;
import com.os.bdauction.socket.pushreceiver.UserAuctionBalanceEvent;
import com.os.bdauction.socket.pushreceiver.UserRebateChangeEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.ImageLoader;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.Once;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.StaticPages;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.widget.AuctionInfoView;
import com.os.bdauction.widget.KeyBoardView;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.ProductView;
import com.os.bdauction.widget.RebateButton;
import com.os.soft.rad.utils.SharedPreferencesUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.subscriptions.SerialSubscription;

public class RebateAuctionDetailActivity extends BaseAuctionDetailActivity {

    /**
     * Keys for Once with LifeCycle.Forever. Each guide image is shown at most once per key, so
     * renaming a key makes Once treat that guide as never shown.
     */
    private static final String GUIDE_GUESS_RANGE = "guide_guess_range";
    private static final String GUIDE_CURRENT_DEPOSIT_KEYBOARD = "guide_current_deposit_keyboard";
    private static final String GUIDE_CURRENT_DEPOSIT_COUPON = "guide_current_deposit_coupon";

    /**
     * Tapping a guide image only hides it. Once already recorded the guide when it was made
     * visible, so nothing else is stored here.
     */
    @OnClick(R.id.at_rebate_detail_range_guide)
    public void OnRebateDetailRangeClick(View unused) {
        mRebateRangeGuideIV.setVisibility(View.GONE);
    }

    @OnClick(R.id.at_rebate_detail_current_deposit_guide)
    public void OnRebateCurrentDepositClick(View unused) {
        mRebateCurrentDepositGuideIV.setVisibility(View.GONE);
    }

    /**
     * Opens the bid record screen for the loaded auction; auctionOptional must hold a value when
     * this runs.
     */
    @OnClick(R.id.at_rebate_detail_reward_record_container)
    public void onRewardDetailClick(View view) {
        RebateBidRecordActivity.start(view.getContext(), auctionOptional.get());
    }

    @OnClick(R.id.at_rebate_detail_rules_and_procedures)
    public void onRebateRulesAndProcedureClick(View view) {
        WebContentActivity.startWithUrl(view.getContext(), StaticPages.introRebate());
    }

    @OnClick(R.id.at_rebate_detail_service_ensure)
    public void onServiceGuaranteeClick(View view) {
        WebContentActivity.startWithUrl(view.getContext(), StaticPages.service());
    }

    /**
     * The bus tells the two onReLoginEvent overloads apart by their event parameter type. Both end
     * by closing this screen; only the login-success one starts a data refresh first.
     */
    @Subscribe
    public void onReLoginEvent(UserInfoBo.UserLoginSuccessEvent event) {
        refreshData();
        finish();
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }

    /**
     * Reacts only to a successful result for the auction on screen. Both the auction's pid and its
     * type must match the result, so a result for the same id under another type is ignored.
     * RemindBo.autoRemind gets two empty callbacks, so nothing here depends on its outcome.
     */
    @Subscribe
    public void onRebateBidResult(RebateBidResult result) {
        if (auctionOptional.isPresent()) {
            Auction auction = auctionOptional.get();
            if (auction.getPid() == result.aid && auction.getType() == result.type) {
                if (result.result) {
                    RemindBo.autoRemind(auction, () -> {
                    }, () -> {
                    });
                }
            }
        }
    }

    /**
     * Re-runs auto-remind for mAuction, then redraws. mAuction is assigned only inside invalidate,
     * so it is the last auction that was drawn.
     */
    @Subscribe
    public void closeEvent(UpdateListEvent.RemindCloseEvent remindCloseEvent) {
        RemindBo.autoRemind(mAuction, () -> {

        }, () -> {

        });
        invalidate();
    }

    /**
     * A push update is applied only once both auction and detail are loaded, and only when the
     * event's aid and type code match this screen's auction. The new value is written into the
     * loaded detail, so this redraw and later ones show it.
     */
    @Subscribe
    public void onUserRebateChangeEvent(UserRebateChangeEvent event) {
        if (isAuctionAndDetailPresent()) {
            if (event.aid == auctionId && event.type == auctionType.code) {
                detailOptional.get().setUserRebate(event.userRebate);
                invalidate();
            }
        }
    }

    /**
     * Same filtering as the rebate change event; a balance for another auction or type is dropped.
     */
    @Subscribe
    public void onUserAuctionBalanceEvent(UserAuctionBalanceEvent event) {
        if (isAuctionAndDetailPresent()) {
            if (event.aid == auctionId && event.type == auctionType.code) {
                detailOptional.get().setAuctionBalance(event.balance);
                invalidate();
            }
        }
    }

    /**
     * Shows the range guide after a page load only when three things hold: the has_not_login
     * preference is true (false when unset), the guide key has not run, and the auction is
     * Auctioning. A finished auction skips the guide without marking the key, so a later load of
     * an auctioning one can still show it.
     */
    @Subscribe
    public void onPageLoadSuccessEvent(PageLoadSuccessEvent event) {
        boolean hasExecuted = Once.hasExecuted(GUIDE_GUESS_RANGE, Once.LifeCycle.Forever);
        boolean has_not_login = SharedPreferencesUtils.getPreference("has_not_login", false);
        if (has_not_login) {
            if (!hasExecuted) {
                if (mAuction.getStatus().equals(AuctionStatus.Auctioning)) {
                    Once.executeOnce(GUIDE_GUESS_RANGE, () -> mRebateRangeGuideIV.setVisibility(View.VISIBLE), Once.LifeCycle.Forever);
                }
            }
        }
    }

    /**
     * The order matters. The layout must be set before ButterKnife.bind, and bind must run before
     * the listener setup, which uses the bound fields. Registering the unsubscribe with
     * beforeOnDestroy stops the button-state observer from calling into the destroyed screen.
     * refreshData comes last so its results arrive on a wired screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_detail);
        ButterKnife.bind(this);
        mRefresh.setOnRefreshListener(refreshView -> refreshData());
        mLoading.setReloadListener(view -> refreshData());
        beforeOnDestroy(mStateSubscription::unsubscribe);
        refreshData();
    }

    /**
     * Both loading hooks also stop the pull-to-refresh spinner, since a load may have started from
     * a pull or from the reload button. The result code is not used here.
     */
    @Override
    protected void showLoadingFail(ResultCode resultCode) {
        mLoading.onLoadingFail();
        mRefresh.onRefreshComplete();
    }

    @Override
    protected void showLoadingSuccess() {
        mLoading.onLoadingSuccess();
        mRefresh.onRefreshComplete();
    }

    /**
     * Nothing is redrawn until both auction and detail are present. Each call rebinds the bid
     * listeners for the current auction, so the choice between the keyboard path and the
     * default-price path follows the latest data.
     */
    @Override
    protected void invalidate() {
        if (isAuctionAndDetailPresent()) {
            Auction auction = auctionOptional.get();
            AucDetail detail = detailOptional.get();
            mAuction = auction;
            bindListenerByAuction(auction);
            AuctionPresenter presenter = new AuctionPresenter(auction);
            // While the keyboard is open, these two fields show values that invalidateByUserInput
            // computed from the typed number. A redraw caused by a push event therefore leaves
            // them alone.
            if (!mKeyboard.isShown()) {
                mPriceTv.setText(presenter.getNextRebateMoney());
                mPriceTv.setEnabled(!presenter.isFinished());
                mCurrentDeposit.setText(presenter.getRebateCurrentDepositDescription());
            }
            // The keyboard displays its number through MoneyFormatter; the cast to long drops any
            // fraction before formatting.
            mKeyboard.setNumberFormat(money -> MoneyFormatter.formatMoney((long) money) + "元");
            mKeyboard.setLeftIntro(presenter.getRebateCurrentDepositDescription1());
            mKeyboard.setRightIntro(presenter.getTimeDescription());
            mAuctionInfo.showAuction(auction);
            mTime.setText(presenter.getTimeDescription());
            mStatus.setText(presenter.getTypedStatusDescription());
            RebateAucDetailPresenter detailPresenter = new RebateAucDetailPresenter(auction, detail);
            mProductInfo.showProductProperties(detailPresenter.getProductProperties());
            mProductSize = detailPresenter.getProductProperties().size();
            // top is read from the current layout position. Before the first layout pass it is 0,
            // which would give the help view zero height below.
            int top = mAuctionNowAndRebateContainerRL.getTop();
            int ducSize = detailPresenter.getProductProperties().size();

            // With 0 properties the product view is hidden. With 0 or 1 properties and a
            // coupon-only constraint, the help view is shown at the record container's top as its
            // height, e.g. top 640 gives a 640px help view. With 2 or more properties the help
            // view is left as it was.
            if (ducSize == 0) {
                mProductInfo.setVisibility(View.GONE);
            } else {
                mProductInfo.setVisibility(View.VISIBLE);
            }
            if (ducSize < 2) {
                if (auction.getUseCouponConstraint().equals(UseCouponConstraint.ONLY_COUPON)) {
                    mAuctionDetailHelpTV.setVisibility(View.VISIBLE);
                    mAuctionDetailHelpTV.setHeight(top);
                }
            }

            // Clearing first keeps each redraw from appending a second copy of every image.
            mAuctionImgContainer.removeAllViews();

            List<String> productImages = presenter.getAuctionImages();
            for (String imageUrl : productImages) {
                ImageView imageView = (ImageView) View.inflate(this, R.layout.widget_product_image, null);
                // Each thumbnail loads its URL with "/m" appended and center-cropped, while the
                // browser below receives the list without the suffix.
                ImageLoader.loadImage(imageView.getContext(), imageUrl + "/m")
                        .centerCrop()
                        .into(imageView);
                imageView.setOnClickListener(v -> {
                    // indexOf returns the first match, so if one URL appears twice, both
                    // thumbnails open the browser at the first position.
                    new ImageBrowser(v.getContext())
                            .setImageUrlList(productImages, productImages.indexOf(imageUrl))
                            .show();
                });
                mAuctionImgContainer.addView(imageView, Resources.dimenInPx(R.dimen._270), Resources.dimenInPx(R.dimen._180));
            }

            // The new state is applied unless it is BidNow while the button already sits in
            // ConfirmBid. This keeps a user who is mid-confirmation from being reset by a redraw.
            // Any other state, such as one for a finished auction, replaces ConfirmBid.
            RebateAucDetailPresenter.RebateState rebateState = detailPresenter.getRebateState();
            if (rebateState != RebateAucDetailPresenter.RebateState.BidNow || mRebateBtn.getCurrentState() != RebateButton.State.ConfirmBid) {
                mRebateBtn.switchState(rebateState);
            }
            mPriceBannerTv.setText(presenter.getMinRebateBidPriceDescription());
            // mPrice becomes the minimum that the keyboard's confirm check in
            // bindListenerIfCanUseMoney accepts.
            mPrice = auction.getNextMinRebateBidPrice();
            mRebatePreviewGuessRangeTV.setText(presenter.getRebatePreviewGuessRangeDescription());
            mWaitingForBidCount.setText(presenter.getWaitFotRebateBidDescription());
            mHasBidCount.setText(presenter.getBidCountDescription());
            mAuctionStartPrice.setText(presenter.getStartPriceDescription());
            mTotalProfit.setText(presenter.getTotalRebateDescription());
            mAuctionCurrentPrice.setText(presenter.getRebateCurrentPriceDescription());
            mAuctionStep.setText(presenter.getRebateStepDescription());
            mMyselfTotalProfit.setText(detailPresenter.getMyselfTotalRebateDescription());
        }
    }

    @Bind(R.id.at_auction_detail_help_translate)
    TextView mAuctionDetailHelpTV;

    @Bind(R.id.at_rebate_detail_loading)
    LoadingView mLoading;
    @Bind(R.id.at_rebate_detail_product_info)
    ProductView mProductInfo;
    @Bind(R.id.at_rebate_detail_scroll_view)
    PullToRefreshScrollView mRefresh;
    @Bind(R.id.view_rebate_detail_current_deposit)
    TextView mCurrentDeposit;
    @Bind(R.id.view_auction_info_time)
    TextView mTime;
    @Bind(R.id.view_auction_info_status)
    TextView mStatus;
    @Bind(R.id.at_rebate_detail_mask_layer)
    View mMaskLayer;
    @Bind(R.id.view_rebate_detail_auction_step)
    TextView mAuctionStep;
    @Bind(R.id.at_rebate_preview_guess_range_detail)
    TextView mRebatePreviewGuessRangeTV;
    @Bind(R.id.at_rebate_detail_range_guide)
    ImageView mRebateRangeGuideIV;
    @Bind(R.id.at_rebate_detail_current_deposit_guide)
    ImageView mRebateCurrentDepositGuideIV;
    @Bind(R.id.at_rebate_detail_price_banner_tv)
    TextView mPriceBannerTv;
    @Bind(R.id.at_rebate_detail_price_tv)
    TextView mPriceTv;
    @Bind(R.id.at_rebate_detail_hasBid_count)
    TextView mHasBidCount;
    @Bind(R.id.at_rebate_detail_keyboard)
    KeyBoardView mKeyboard;
    @Bind(R.id.at_rebate_detail_auction_info)
    AuctionInfoView mAuctionInfo;
    @Bind(R.id.at_rebate_detail_rebate_btn)
    RebateButton mRebateBtn;
    @Bind(R.id.at_rebate_detail_waitingForBid_count)
    TextView mWaitingForBidCount;
    @Bind(R.id.at_rebate_detail_total_profit)
    TextView mTotalProfit;
    @Bind(R.id.at_rebate_detail_auction_start_price)
    TextView mAuctionStartPrice;
    @Bind(R.id.at_rebate_detail_auction_img_container)
    LinearLayout mAuctionImgContainer;
    @Bind(R.id.view_rebate_detail_myself_tital_profit)
    TextView mMyselfTotalProfit;
    @Bind(R.id.view_rebate_detail_auction_currentPprice)
    TextView mAuctionCurrentPrice;
    @Bind(R.id.at_rebate_detail_reward_record_container)
    RelativeLayout mAuctionNowAndRebateContainerRL;

    /**
     * mPrice and mAuction are filled only in invalidate. mProductSize keeps the property count
     * from the last redraw for generateSetHelpViewHeight.
     */
    Long mPrice;
    Auction mAuction;
    private int mProductSize;
    /** Holds the current bid flow's state subscription; setting a new one releases the old. */
    private final SerialSubscription mStateSubscription = new SerialSubscription();

    /**
     * Confirmation for the default-price path. It builds a fresh presenter from the current
     * auction and detail, so the message matches the latest data. Either button returns the bid
     * button to BidNow; cancel also undoes any translation of the scroll content.
     */
    private void onConfirmDefaultBid(Context context) {
        RebateAucDetailPresenter detailPresenter = new RebateAucDetailPresenter(auctionOptional.get(), detailOptional.get());
        new ConfirmDialog.Builder(context)
                .message(detailPresenter.getConfirmBidMessage())
                .positiveBtnName("确认出价")
                .onPositiveClick((dialog, which) -> {
                    detailPresenter.confirmBid(context);
                    mRebateBtn.switchState(RebateAucDetailPresenter.RebateState.BidNow);
                })
                .onNegativeClick((dialog, which) -> {
                    mRebateBtn.switchState(RebateAucDetailPresenter.RebateState.BidNow);
                    mRefresh.getRefreshableView().setTranslationY(0);
                })
                .show();
    }

    /**
     * setHelpViewHeightToZero collapses the help view. generateSetHelpViewHeight gives it back the
     * record container's top as its height, but only when the last redraw showed fewer than two
     * properties.
     */
    private void setHelpViewHeightToZero() {
        mAuctionDetailHelpTV.setHeight(0);
    }

    private void generateSetHelpViewHeight() {
        if (mProductSize < 2) {
            mAuctionDetailHelpTV.setHeight(mAuctionNowAndRebateContainerRL.getTop());
        }
    }

    /**
     * Confirmation for a typed price. Confirm submits the price, closes the keyboard and mask, and
     * resets the translation. Cancel puts the button back to BidNow and clears the mask. Both end
     * with invalidate, which runs with the keyboard hidden and so rewrites the price and deposit
     * fields from presenter values instead of the typed ones.
     */
    private void onConfirmManualBid(Context context, long price) {
        RebateAucDetailPresenter detailPresenter = new RebateAucDetailPresenter(auctionOptional.get(), detailOptional.get());
        new ConfirmDialog.Builder(context)
                .message(detailPresenter.getConfirmBidMessage(price))
                .positiveBtnName("确认出价")
                .onPositiveClick((dialog, which) -> {
                    detailPresenter.confirmBid(context, price);
                    mKeyboard.hide();
                    mRefresh.getRefreshableView().setTranslationY(0);
                    mMaskLayer.setVisibility(View.GONE);
                    invalidate();
                })
                .onNegativeClick((dialog, which) -> {
                    mRebateBtn.switchState(RebateAucDetailPresenter.RebateState.BidNow);
                    mMaskLayer.setVisibility(View.GONE);
                    mRefresh.getRefreshableView().setTranslationY(0);
                    invalidate();
                })
                .show();
    }

    /**
     * Runs on every keyboard number change. It rewrites only the price and deposit texts from the
     * typed value and leaves all other fields to invalidate.
     */
    final void invalidateByUserInput(long price) {
        RebateAucDetailPresenter presenter = new RebateAucDetailPresenter(auctionOptional.get(), detailOptional.get());
        mPriceTv.setText(presenter.getRebateByUserInput(price));
        mCurrentDeposit.setText(presenter.getRebateDepositByUserInput(price));
    }

    /**
     * isBidLimit picks the path: true binds the default-price listeners, false the keyboard
     * listeners. Both paths replace the earlier button-state subscription through
     * mStateSubscription.set, so rebinding on every redraw keeps a single observer.
     */
    private void bindListenerByAuction(Auction auction) {
        if (auction.isBidLimit()) {
            bindListenerIfOnlyCanUseCoupon();
        } else {
            bindListenerIfCanUseMoney();
        }
    }

    /**
     * Moves the content up by the record container's top through translation, not scrolling; a top
     * of 900px draws the content 900px higher. The keyboard's hide, confirm and cancel paths set
     * translationY back to 0.
     */
    private void scrollToUserGuessRangeModule() {
        mRefresh.getRefreshableView().setTranslationY(-mAuctionNowAndRebateContainerRL.getTop());
    }

    /**
     * Scrolls so the record container's top reaches the top of the scroll view. Unlike the
     * translation above, this is undone by scrolling to 0.
     */
    private void scrollToCJJZModule() {
        mRefresh.getRefreshableView().scrollTo(0, mAuctionNowAndRebateContainerRL.getTop());
    }

    private void CouponScrollReset() {
        mRefresh.getRefreshableView().scrollTo(0, 0);
    }

    /**
     * Default-price path. Bid now shows the mask and price banner instead of a keyboard, and
     * tapping the button in its ConfirmBid state opens the confirm dialog. Tapping the mask sends
     * the button back to BidNow.
     */
    private void bindListenerIfOnlyCanUseCoupon() {
        mMaskLayer.setOnClickListener(view -> {
            mRebateBtn.switchState(RebateAucDetailPresenter.RebateState.BidNow);
        });
        mPriceBannerTv.setOnClickListener(view -> {

        });
        mRebateBtn.setOnBidNowOnClickListener(view -> {
            // Login is checked first; when needLogin returns true, nothing else happens on this
            // tap.
            if (!needLogin(getContext())) {
                boolean hasExecuted = Once.hasExecuted(GUIDE_CURRENT_DEPOSIT_COUPON, Once.LifeCycle.Forever);
                boolean has_not_login = SharedPreferencesUtils.getPreference("has_not_login", false);
                if (has_not_login) {
                    if (!hasExecuted) {
                        Once.executeOnce(GUIDE_CURRENT_DEPOSIT_COUPON,
                                () -> mRebateCurrentDepositGuideIV.setVisibility(View.VISIBLE), Once.LifeCycle.Forever);
                    }
                }
                mAuctionDetailHelpTV.setVisibility(View.VISIBLE);
                // Any registered subscriber receives this scroll request, including
                // ScrollToOriginalEvent here when this screen is registered.
                // showDefaultBidPriceBanner then scrolls to the record container.
                BusProvider.getDefault().post(new RequestScrollToOriginalEvent());
                showDefaultBidPriceBanner();
            }
        });
        mRebateBtn.setOnConfirmBidClickListener(view -> {
            if (!needLogin(view.getContext())) {
                mRefresh.getRefreshableView().setTranslationY(0);
                onConfirmDefaultBid(view.getContext());
            }
        });
        // Only ConfirmBid shows the banner. Every other state scrolls to the top and hides both
        // the banner and the mask.
        mStateSubscription.set(mRebateBtn.observeStateChange().subscribe(state -> {
            if (state == RebateButton.State.ConfirmBid) {
                showDefaultBidPriceBanner();
            } else {
                ScrollToOriginalJustForCoupon();
                hideDefaultPriceBanner();
            }
        }));
    }

    private void ScrollToOriginalJustForCoupon() {
        mRefresh.getRefreshableView().scrollTo(0, 0);
    }

    private void hideDefaultPriceBanner() {
        mPriceBannerTv.setVisibility(View.GONE);
        mMaskLayer.setVisibility(View.GONE);
    }

    private void showDefaultBidPriceBanner() {
        mMaskLayer.setVisibility(View.VISIBLE);
        mPriceBannerTv.setVisibility(View.VISIBLE);
        scrollToCJJZModule();
    }

    @Subscribe
    public void ScrollToOriginalEvent(RequestScrollToOriginalEvent event) {
        mRefresh.getRefreshableView().scrollTo(0, 0);
    }

    /**
     * Keyboard path. Bid now opens the keyboard; the mask or cancel closes it; confirm checks the
     * typed number against mPrice. With mPrice 600, entering 500 shows a toast and keeps the
     * keyboard open. Entering 600 or more resets the translation, opens the confirm dialog and
     * hides the keyboard.
     */
    private void bindListenerIfCanUseMoney() {
        mMaskLayer.setOnClickListener(view -> hideKeyboard());
        mKeyboard.setOnCancelClickListener(view -> hideKeyboard());
        mRebateBtn.setOnBidNowOnClickListener(view -> {
            BusProvider.getDefault().post(new RequestScrollToOriginalEvent());
            showKeyboard();
        });
        mKeyboard.setOnConfirmClickListener((view, number) -> {
            if (number < mPrice) {
                Toasts.showCentered(view.getContext(), "出价不能低于" + mPrice + "元");
            } else {
                mRefresh.getRefreshableView().setTranslationY(0);
                onConfirmManualBid(view.getContext(), number);
                mKeyboard.hide();
            }
        });
        mKeyboard.setOnNumberChangeListener(number -> {
            invalidateByUserInput(number);
        });
        // This path has no confirm step on the button itself, so any switch to ConfirmBid is sent
        // straight back to BidNow.
        mStateSubscription.set(mRebateBtn.observeStateChange().subscribe(state -> {
            if (state == RebateButton.State.ConfirmBid) {
                mRebateBtn.switchState(RebateAucDetailPresenter.RebateState.BidNow);
            }
        }));
    }

    /**
     * Does nothing unless an auction is loaded and no login is needed. The deposit guide uses a
     * separate key here from the default-price path, so each path can show the same guide image
     * once.
     */
    private void showKeyboard() {
        if (auctionOptional.isPresent() && !needLogin(getContext())) {
            boolean hasExecuted = Once.hasExecuted(GUIDE_CURRENT_DEPOSIT_KEYBOARD, Once.LifeCycle.Forever);
            boolean has_not_login = SharedPreferencesUtils.getPreference("has_not_login", false);
            if (has_not_login) {
                if (!hasExecuted) {
                    Once.executeOnce(GUIDE_CURRENT_DEPOSIT_KEYBOARD,
                            () -> mRebateCurrentDepositGuideIV.setVisibility(View.VISIBLE), Once.LifeCycle.Forever);
                }
            }
            mMaskLayer.setVisibility(View.VISIBLE);
            mKeyboard.show();
            scrollToUserGuessRangeModule();
            // The keyboard starts at the auction's next minimum bid, the same value mPrice holds
            // after a redraw.
            mKeyboard.setNumber(auctionOptional.get().getNextMinRebateBidPrice());
        }
    }

    /**
     * Mask, keyboard and translation are reset together. invalidate then restores the price and
     * deposit texts that typing had replaced.
     */
    private void hideKeyboard() {
        mMaskLayer.setVisibility(View.GONE);
        mKeyboard.hide();
        mRefresh.getRefreshableView().setTranslationY(0);
        invalidate();
    }
}
