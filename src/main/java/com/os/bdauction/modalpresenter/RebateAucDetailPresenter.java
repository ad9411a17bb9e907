/*
 * Builds the texts and bid actions for a rebate auction's detail screen from the Auction and
 * AucDetail kept by the base presenter. Bid confirmation goes through a RebateBid, built either
 * from the auction alone or from a price the user typed, always with the detail's auction balance.
 * That bid is then formatted into a confirmation message or passed to RebateBidActivity. Previews
 * for a typed price show the larger of the computed figure and the auction's own rebate deposit or
 * next rebate. RebateState reduces the auction to one of four display states.
 */
package com.os.bdauction.modalpresenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.os.bdauction.activity.RebateBidActivity;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.bo.RebateBid;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.StatEvents;

import java.util.Locale;

/**
 * Description: 回扣商品拍卖详情
 */

public class RebateAucDetailPresenter extends BaseAucDetailPresenter {
    public RebateAucDetailPresenter(@NonNull Auction auction, @NonNull AucDetail aucDetail) {
        super(auction, aucDetail);
    }

    /**
     * %1$s takes the formatted bid price and %2$s the deposit to pay. The APPEND wording is used
     * when the bid says the user has already paid and can reduce the deposit this time.
     */
    public static final String TEMPLATE_PAY_DEPOSIT = "您的出价为%1$s元\n需缴纳保证金%2$s元\n是否确认出价?";
    public static final String TEMPLATE_APPEND_DEPOSIT = "您的出价为%1$s元\n需追加保证金%2$s元\n是否确认出价?";

    /**
     * Returns the user's rebate as a decimal amount stacked above its caption, using relativeText
     * from the base presenter.
     */
    public CharSequence getMyselfTotalRebateDescription() {
        final double money = getMySelfTotalRebate();
        final String rebateInString = MoneyFormatter.formatDecimalMoney(money);
        final String desc = "您已获利(元)\n";
        return relativeText(rebateInString, desc);
    }

    public double getMySelfTotalRebate() {
        return aucDetail.getUserRebate();
    }

    @NonNull
    public RebateState getRebateState() {
        return RebateState.from(auction);
    }

    public CharSequence getConfirmBidMessage() {
        // A new RebateBid is built on every call from the current auction and balance; confirmBid
        // builds its own the same way, so the message and the started activity use the same
        // inputs.
        final RebateBid rebateBid = RebateBid.fromAuction(auction, aucDetail.getAuctionBalance());
        return getConfirmBidMessageFromRebateBid(rebateBid);
    }

    public void confirmBid(@NonNull Context context) {
        // The statistics event is recorded before the bid activity is started, in both confirmBid
        // overloads.
        StatEvents.onConfirmBid(context);
        RebateBidActivity.start(context, RebateBid.fromAuction(auction, aucDetail.getAuctionBalance()));
    }

    public void confirmBid(@NonNull Context context, long priceFromUserInput) {
        StatEvents.onConfirmBid(context);
        final RebateBid info = RebateBid.fromUseInput(priceFromUserInput, auction, aucDetail.getAuctionBalance());
        RebateBidActivity.start(context, info);
    }

    public CharSequence getConfirmBidMessage(long priceFromUserInput) {
        final RebateBid rebateBid = RebateBid.fromUseInput(priceFromUserInput, auction, aucDetail.getAuctionBalance());
        return getConfirmBidMessageFromRebateBid(rebateBid);
    }

    /**
     * The same path serves both the auction-only bid and the bid built from a user-entered price.
     */
    private CharSequence getConfirmBidMessageFromRebateBid(RebateBid rebateBid) {
        final String template;
        if (rebateBid.isUserHasPaidAndCanReduceDepositForThisTime()) {
            template = TEMPLATE_APPEND_DEPOSIT;
        } else {
            template = TEMPLATE_PAY_DEPOSIT;
        }
        // Locale.CHINA fixes the locale used by the formatting instead of taking the device
        // default.
        return String.format(
                Locale.CHINA,
                template,
                MoneyFormatter.formatMoney(rebateBid.bidPrice),
                MoneyFormatter.formatMoney(rebateBid.getPayingDeposit())
        );
    }


    public CharSequence getRebateDepositByUserInput(long price) {
        // For example, if the typed price gives a deposit of 300 and the auction's rebate deposit
        // is 500, the text shows 500.
        final double money = AuctionBo.computeDepositByUserInputPrice(price, auction);
        // 返利保证金 需要和拍中保证金取最大
        final double deposit = auction.getRebateDeposit();
        final String depositInString = MoneyFormatter.formatMoney(Math.max(money, deposit));
        final String description = "当前保证金(元)\n";
        return relativeText(depositInString, description);
    }

    public CharSequence getRebateByUserInput(long price) {
        // Like the deposit preview, the result is never shown below the auction's next rebate; the
        // formatted amount gets the 元 suffix.
        final double rebate = AuctionBo.computeRebateByUserInputPrice(price, auction);
        // 返利金额也需要和拍中返利金额取最大
        final double nextRebate = auction.getNextRebate();
        return MoneyFormatter.formatDecimalMoney(
                Math.max(rebate, nextRebate)
        ) + "元";
    }

    public enum RebateState {
        Leading, PreView, BidNow, Finished
        ;

        @NonNull
        public static RebateState from(@NonNull Auction auction) {
            final RebateState rebateState;
            if (auction.isFinished()) {
                rebateState = RebateState.Finished;
            } else {
                final AuctionStatus status = auction.getStatus();
                if (status == AuctionStatus.PreView) {
                    rebateState = RebateState.PreView;
                } else {
                    rebateState = new AuctionPresenter(auction).isMySelfLeading() ? RebateState.Leading : RebateState.BidNow;
                }
            }
            return rebateState;
        }
    }
}
