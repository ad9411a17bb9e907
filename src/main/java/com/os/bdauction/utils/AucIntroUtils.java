/*
 * Builds the price and view-count text shown for an auction. Guess auctions in the Preview,
 * Auctioning or Finished state get a fixed bold status line in place of a price. Other auctions
 * show the start price, the current price or the final price, picked by state and bid count, in
 * bold highlight colour, with a label in front only in the detailed form.
 */
package com.os.bdauction.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.os.bdauction.R;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.pojo.Auction;

import java.util.Locale;

public class AucIntroUtils {
    public static CharSequence getDetailPriceDescription(Context context, Auction auction){
        return getPriceDescription(context, auction, true);
    }

    public static CharSequence getSimplePriceDescription(Context context, Auction auction){
        return getPriceDescription(context, auction, false);
    }

    private static CharSequence getPriceDescription(Context context, Auction auction, boolean appendPrefix){
        AuctionType type = auction.getType();
        AuctionBo.AuctionState state = AuctionBo.getAuctionState(auction);
        // For a Guess auction in any state other than these three, the switch returns nothing and
        // the price text below is built instead.
        if(type == AuctionType.Guess){
            switch (state){
                case Preview:
                    return new Font("预展中").color(context, R.color.text_title).bold().toSpannable();
                case Auctioning:
                    return new Font("猜价进行中").color(context, R.color.text_title).bold().toSpannable();
                case Finished:
                    // A dealt guess auction shows its reserve price, formatted with
                    // MoneyFormatter, followed by the word for closed.
                    if(AuctionBo.isAuctionDeal(auction)){
                        return new Font(
                                String.format(Locale.CHINA, "底价 %s元 已成交", MoneyFormatter.formatMoney(auction.getPrice())))
                                    .color(context, R.color.text_title)
                                    .bold()
                                    .toSpannable();
                    } else {
                        return new Font("未被猜中").bold().color(context, R.color.text_title).toSpannable();
                    }
            }
        }

        CharSequence preStartPrice;
        CharSequence preCurPrice;
        CharSequence preEndPrice;

        // The labels are empty strings in the simple form, so the builder below can append them
        // the same way in both forms.
        if(appendPrefix){
            preStartPrice = new Font("起拍价  ").color(context, R.color.text_title).toSpannable();
            preCurPrice = new Font("当前价  ").color(context, R.color.text_title).toSpannable();
            preEndPrice = new Font("最终价  ").color(context, R.color.text_title).toSpannable();
        } else {
            preStartPrice = "";
            preCurPrice = "";
            preEndPrice = "";
        }

        CharSequence startPrice = new Font(MoneyFormatter.formatMoney(auction.getStartPrice()) + "元")
                .bold().color(context, R.color.highlight).toSpannable();
        CharSequence curPrice = new Font(MoneyFormatter.formatMoney(auction.getCurPrice()) + "元")
                .bold().color(context, R.color.highlight).toSpannable();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // No bids means the start price is shown whatever the state, e.g. an Auctioning auction
        // with bidCnt 0 shows the start price and not the current price; a Finished one shows the
        // current price as the final price.
        if(state == AuctionBo.AuctionState.Preview || auction.getBidCnt() < 1){
            builder.append(preStartPrice).append(startPrice);
        } else if(state == AuctionBo.AuctionState.Auctioning){
            builder.append(preCurPrice).append(curPrice);
        } else if(state == AuctionBo.AuctionState.Finished){
            builder.append(preEndPrice).append(curPrice);
        }
        // If the state matches none of the three cases and there are bids, the builder stays
        // empty.
        return builder;
    }

    public static CharSequence getPVDescription(Auction auction){
        AuctionType type = auction.getType();
        Integer visitCnt = auction.getVisitCnt();
        Integer bidCnt = auction.getBidCnt();
        String pvDescription;
        // In Preview only the visit count is shown; otherwise the bid count comes first, worded as
        // guesses for Guess auctions and as bids for all other types.
        if(type == AuctionType.Guess){
            if(AuctionBo.getAuctionState(auction) == AuctionBo.AuctionState.Preview){
                pvDescription = String.format("%d次围观", visitCnt);
            } else {
                pvDescription = String.format("%1$d次猜价  %2$d次围观", bidCnt, visitCnt);
            }
        } else {
            if(AuctionBo.getAuctionState(auction) == AuctionBo.AuctionState.Preview){
                pvDescription = String.format("%d次围观", visitCnt);
            } else {
                pvDescription = String.format("%1$d次出价  %2$d次围观", bidCnt, visitCnt);
            }
        }
        return pvDescription;
    }
}
