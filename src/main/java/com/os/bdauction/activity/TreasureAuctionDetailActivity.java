/*
 * Shows a treasure auction's detail screen and drives its bid keyboard from a small state machine.
 * onShowUI, onTick, onAuctionUpdate and both deposit-success paths rebuild a TreasureBidState with
 * parse. onTreasureAuctionStateChange then reconfigures the KeyBoardView only when that state
 * differs from mCurrentBidState. A bid goes from the keypad or default price, through a confirm
 * dialog, to BidBo.treasureBid, and its outcome arrives later as a RebateBidResult event. A paid
 * deposit arrives either through onActivityResult or a ThirdPartyPayDepositResult event; both mark
 * the deposit paid locally and re-parse.
 */
package com.os.bdauction.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.bo.BidBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.ConfirmDialog;
import com.os.bdauction.dialog.NotifyDialog;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.RebateBidResult;
import com.os.bdauction.pojo.ThirdPartyPayDepositResult;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.StaticPages;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.utils.UserInfoQueryHelper;
import com.os.bdauction.widget.KeyBoardView;
import com.os.bdauction.widget.TreasureDetailSpecView;
import com.squareup.otto.Subscribe;

import java.text.NumberFormat;

public class TreasureAuctionDetailActivity extends AuctionDetailBaseActivity {

    /**
     * Request code passed to PayDepositActivity.startForPayDeposit and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_PAY_DEPOSIT = 11;
    private TreasureDetailSpecView mSpecView;
    /**
     * State last applied to the keyboard. It is null until the first state change, so the first
     * parsed state is always applied.
     */
    private TreasureBidState mCurrentBidState;

    @Override
    protected String getAuctionIntroLink() {
        return StaticPages.introTreasure();
    }

    @Override
    protected String getAuctionRulesText() {
        return "竞拍规则及流程";
    }

    @Override
    protected View getSpecView() {
        // mSpecView is assigned only here, so the showAuctionInfo calls below depend on this
        // having run first.
        mSpecView = new TreasureDetailSpecView(this);
        return mSpecView;
    }

    @Override
    protected void onShowUI() {
        onTreasureAuctionStateChange(TreasureBidState.parse(mAuction, mAucDetail));
        mSpecView.showAuctionInfo(mAuction);
    }

    @Override
    protected void onTick() {
        // Runs on every tick. Because unchanged states are dropped in
        // onTreasureAuctionStateChange, an open manual-entry keypad is not collapsed and its
        // listeners are not reset each tick.
        final TreasureBidState newState = TreasureBidState.parse(mAuction, mAucDetail);
        onTreasureAuctionStateChange(newState);
    }

    @Override
    protected void onAuctionUpdate() {
        onTreasureAuctionStateChange(TreasureBidState.parse(mAuction, mAucDetail));
        mSpecView.showAuctionInfo(mAuction);
    }

    @Subscribe
    public void onReLoginEvent(UserInfoBo.UserLoginSuccessEvent event) {
        // Another user may now be logged in, so deposit and leading status are reloaded rather
        // than kept.
        refreshAuctionDetail();
    }

    @Subscribe
    public void onUserConfirmEvent(KeyBoardView.UserConfirmEvent event) {
        // The keypad price is checked again here. For example, with a minimum of 1100, an entry of
        // 1000 shows a toast and leaves the keypad as it is.
        int minBidPrice = AuctionBo.getMinBidPrice(mAuction);
        if (event.price < minBidPrice) {
            Toasts.show(this, "出价不能低于" + minBidPrice + "元");
            return;
        }
        showBidDialog(event.price);
    }

    @Subscribe
    public void onUserCancelEvent(KeyBoardView.UserCancelEvent event) {
        // Cancelling returns the keyboard to BidNow's collapsed layout without touching
        // mCurrentBidState.
        TreasureBidState.BidNow.setKeyBoardState(this, mKeyBoardView, mAuction);
    }

    private void showBidDialog(final int price) {
        // The price is formatted with the default locale's grouping, so 12500 is shown as "12,500"
        // under an English locale.
        final String message = "您的出价为%1$s元\n是否确认出价?";
        new ConfirmDialog.Builder(this)
                .message(String.format(message, NumberFormat.getInstance().format(price)))
                .positiveBtnName("确认出价")
                .onPositiveClick((dialog, which) -> treasureBid(price, mAuction.getPid()))
                .show();
    }

    private void treasureBid(int price, long pid) {
        // The success callback is empty; a successful bid is handled in onBidResult when the
        // RebateBidResult event arrives.
        BidBo.treasureBid(price, mAuction, () -> {
        }, code -> {
            // Failure path: logs the code's debug message and asks the user to bid again; mySelf()
            // is used as the dialog context inside the lambda.
            Log.e("珍宝拍出价失败", code.debugMessage);
            new NotifyDialog.Builder(mySelf())
                    .message("出价失败，请重新出价")
                    .show();
        })
                .bind(this);
    }

    @Subscribe
    public void onBidResult(final RebateBidResult result) {
        // Bid results are delivered as events, so results whose pid or type differ from this
        // auction are ignored.
        if (mAuction.getPid() != result.aid || mAuction.getType() != result.type) {
            return;
        }
        if (result.result) {
            Toasts.show(this, "您已成功出价");
            // Leading is set directly instead of being parsed. A later tick switches the keyboard
            // only if parse then yields a different state.
            onTreasureAuctionStateChange(TreasureBidState.Leading);
        } else {
            new NotifyDialog.Builder(this)
                    .message("出价失败，请重新出价")
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful deposit activity with this request code is handled; other results
        // leave the state unchanged.
        if (requestCode == REQUEST_PAY_DEPOSIT && resultCode == RESULT_OK) {
            String extraKey = PayDepositActivity.PayDepositResult.class.getName();
            // The result is stored under the enum class's name as the extra key.
            PayDepositActivity.PayDepositResult result = (PayDepositActivity.PayDepositResult) data.getSerializableExtra(extraKey);
            if (result == PayDepositActivity.PayDepositResult.SUCCESS) {
                Toasts.show(getContext(), "缴纳保证金成功");
                autoRemind(mAuction);
                // Setting the flag locally lets parse move from PayDeposit to Preview or BidNow
                // without refetching the detail.
                mAucDetail.setUserDeposit(true);
                onTreasureAuctionStateChange(TreasureBidState.parse(mAuction, mAucDetail));
            }
        }
    }

    @Subscribe
    public void onThirdPartyPayDepositResult(ThirdPartyPayDepositResult result) {
        // A failed payment changes nothing here.
        if (!result.isResult() || result.getAid() != mAuction.getPid() || result.getType() != mAuction.getType()) {
            return;
        }
        // Same steps as the SUCCESS branch of onActivityResult.
        Toasts.show(getContext(), "缴纳保证金成功");
        autoRemind(mAuction);
        mAucDetail.setUserDeposit(true);
        onTreasureAuctionStateChange(TreasureBidState.parse(mAuction, mAucDetail));
    }

    private void onTreasureAuctionStateChange(final TreasureBidState state) {
        // Enum constants are singletons, so the identity check detects an unchanged state.
        if (state == mCurrentBidState) {
            return;
        }
        mCurrentBidState = state;
        state.setKeyBoardState(this, mKeyBoardView, mAuction);
    }

    /**
     * Each constant lays out the keyboard for one phase. getActionName is defined per constant
     * rather than declared abstract, and Finished has none because it hides the keyboard.
     */
    enum TreasureBidState {
        PayDeposit {
            CharSequence getActionName() {
                return new Font("交保证金").bold().toSpannable();
            }

            @Override
            void setKeyBoardState(TreasureAuctionDetailActivity activity, KeyBoardView keyBoard, Auction auction) {
                keyBoard.hideBanner();
                keyBoard.hideKeyBoard();
                keyBoard.setActionButtonName(getActionName());
                keyBoard.setActionBtnEnableState(true);
                // Login is checked when the button is tapped, not when the state is applied.
                keyBoard.setActionBtnClickListener(v -> {
                    if (!UserInfoQueryHelper.isLogin()) {
                        activity.loginFirst();
                        return;
                    }
                    PayDepositActivity.startForPayDeposit(activity, new PayDepositActivity.Extra(auction.getDeposit(), auction), REQUEST_PAY_DEPOSIT);
                });
            }
        },
        BidNow {
            CharSequence getActionName() {
                return new Font("立即出价").bold().toSpannable();
            }

            @Override
            void setKeyBoardState(TreasureAuctionDetailActivity activity, KeyBoardView keyBoard, final Auction auction) {
                keyBoard.hideBanner();
                keyBoard.hideKeyBoard();
                keyBoard.setActionButtonName(getActionName());
                keyBoard.setActionBtnEnableState(true);
                keyBoard.setActionBtnClickListener(v -> {
                    if (!UserInfoQueryHelper.isLogin()) {
                        activity.loginFirst();
                        return;
                    }
                    // The first tap shows a suggested price with a confirm button; a second tap
                    // opens the confirm dialog.
                    showDefaultBid(activity, keyBoard, auction);
                });
            }

            void showDefaultBid(final TreasureAuctionDetailActivity activity,
                                final KeyBoardView keyBoardView,
                                final Auction auction) {
                keyBoardView.setActionButtonName(new Font("确认出价").bold().toSpannable());
                keyBoardView.showBanner(false);
                int price;
                // With no bids yet, the start price is offered, e.g. 1000. Otherwise it is the
                // current price plus the step, e.g. 1500 + 100 = 1600. The int cast drops any
                // fraction.
                if (auction.getBidCnt() < 1) {
                    price = (int) auction.getStartPrice();
                } else {
                    price = (int) (auction.getCurPrice() + auction.getStep());
                }
                final int finalPrice = price;
                keyBoardView.setPrice(price);
                keyBoardView.setActionBtnClickListener(v -> {
                    if (!UserInfoQueryHelper.isLogin()) {
                        activity.loginFirst();
                        return;
                    }
                    // The keyboard is collapsed back to BidNow first, so it is reset whether the
                    // user confirms or dismisses the dialog.
                    setKeyBoardState(activity, keyBoardView, auction);
                    activity.showBidDialog(finalPrice);
                });
                // Tapping the banner switches to manual entry; confirmation then comes back as a
                // KeyBoardView.UserConfirmEvent.
                keyBoardView.setBannerClickListener(v -> showManualBidModel(keyBoardView, auction));
            }

            private void showManualBidModel(final KeyBoardView keyBoard, Auction auction) {
                keyBoard.showBanner(true);
                keyBoard.showKeyBoard();
                // The keypad starts at the minimum allowed bid, the same value onUserConfirmEvent
                // checks against.
                int price = AuctionBo.getMinBidPrice(auction);
                keyBoard.setAuction(auction);
                keyBoard.setPrice(price);
            }
        },
        Preview {
            CharSequence getActionName() {
                return new Font("预展中").bold().toSpannable();
            }

            @Override
            void setKeyBoardState(TreasureAuctionDetailActivity activity, KeyBoardView keyBoard, Auction auction) {
                keyBoard.hideBanner();
                keyBoard.hideKeyBoard();
                keyBoard.setActionButtonName(getActionName());
                // The button only shows a label here; no new click listener is set, and the button
                // is disabled.
                keyBoard.setActionBtnEnableState(false);
            }
        },
        Leading {
            CharSequence getActionName() {
                return new Font("领先中").bold().toSpannable();
            }

            @Override
            void setKeyBoardState(TreasureAuctionDetailActivity activity, KeyBoardView keyBoard, Auction auction) {
                keyBoard.hideBanner();
                keyBoard.hideKeyBoard();
                keyBoard.setActionButtonName(getActionName());
                // As in Preview, the button is disabled while the user's bid leads.
                keyBoard.setActionBtnEnableState(false);
            }
        },
        Finished {
            @Override
            void setKeyBoardState(TreasureAuctionDetailActivity activity, KeyBoardView keyBoard, Auction auction) {
                // When the auction is finished, the whole bid keyboard is hidden.
                keyBoard.hide();
            }
        };

        abstract void setKeyBoardState(TreasureAuctionDetailActivity activity, KeyBoardView keyBoard, Auction auction);

        /**
         * Mapping: Finished gives Finished. Preview gives PayDeposit without a deposit, else
         * Preview. Auctioning gives Leading if the user leads, whatever the deposit; otherwise
         * BidNow with a deposit, else PayDeposit. Any other AuctionState throws AssertionError.
         */
        public static TreasureBidState parse(final Auction auction, final AucDetail aucDetail) {
            TreasureBidState state;
            AuctionBo.AuctionState auctionState = AuctionBo.getAuctionState(auction);
            if (auctionState == AuctionBo.AuctionState.Finished) {
                state = Finished;
            } else if (auctionState == AuctionBo.AuctionState.Preview) {
                state = !aucDetail.isUserDeposit() ? PayDeposit : Preview;
            } else if (auctionState == AuctionBo.AuctionState.Auctioning) {
                state = AuctionBo.isMineLeading(auction) ? Leading : (aucDetail.getUserDeposit() ? BidNow : PayDeposit);
            } else {
                throw new AssertionError();
            }
            return state;
        }
    }
}
