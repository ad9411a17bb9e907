/*
 * Presents a guess-price auction detail using the auction and aucDetail fields inherited from
 * BaseAucDetailPresenter. GuessState condenses the finish flag, the purchase flag and the user's
 * guess records into one screen state, which getGuessStateRemindInfo builds on. The other getters
 * format the records: the guess count, the latest prompt, each guess with its result and scaled
 * price, and whether the market price may be revealed. guessPrice sends the guess through
 * GuessPriceBo; on success it runs autoRemind, a stat event and a toast before handing the record
 * to the caller.
 */
package com.os.bdauction.modalpresenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.Pair;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.GuessPriceBo;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.GuessResult;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.UserRecord;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.StatEvents;
import com.os.bdauction.utils.Toasts;
import com.simpleguava.collect.FluentIterable;
import com.simpleguava.collect.Iterables;

import java.util.List;

import rx.functions.Action1;

public class GuessAucDetailPresenter extends BaseAucDetailPresenter {

    /**
     * WAN and YI are the thresholds and divisors that getUserRecordNumberDescription uses to scale
     * prices.
     */
    public static final int WAN = 10000;
    public static final int YI = 100000000;
    /**
     * %d takes the next attempt number and %s the formatted price; the text states five chances on
     * its own, independent of MAX_GUESS_TIMES.
     */
    public static final String TEMPLATE = "第%d次猜价，共5次猜价机会。\n您猜的价格为%s元,\n是否确认猜价?";
    public static final int MAX_GUESS_TIMES = 5;

    public GuessAucDetailPresenter(@NonNull Auction auction, @NonNull AucDetail aucDetail) {
        super(auction, aucDetail);
    }

    public GuessState getGuessState() {
        return GuessState.from(auction, aucDetail);
    }

    /**
     * The count shown is the size of the record list, drawn at 5/3 of the surrounding text size.
     */
    public CharSequence getGuessTimeDescription() {
        return new SpannableStringBuilder("共有5次机会，您已竞猜 ").append(
                new Font("" + aucDetail.getUserRecords().size())
                        .color(Resources.color(R.color.text_black_light))
                        .relativeSize(5 / 3f)
        ).append(" 次");
    }


    /**
     * Takes the description of the newest record; when there are no records, the fixed fallback
     * prompt is returned.
     */
    public CharSequence getGuessPrompt() {
        return FluentIterable.from(aucDetail.getUserRecords())
                .transform(UserRecord::getDescription)
                .last()
                .or("快来试试你的眼光吧！");
    }

    /**
     * Produces one pair per record, in record order, pairing its result with its scaled price
     * text.
     */
    public List<Pair<GuessResult, CharSequence>> getGuessLevelAndNumbers() {
        return FluentIterable.from(aucDetail.getUserRecords())
                .transform(
                        record -> Pair.create(
                                record.getResult(),
                                getUserRecordNumberDescription(record.getPrice())
                        )
                ).toList();
    }

    /**
     * Chooses the largest unit the price reaches: 25000 becomes formatMoney(2.5) + "万元", 150000000
     * becomes formatMoney(1.5) + "亿元", and 9999 stays in plain "元".
     */
    private static CharSequence getUserRecordNumberDescription(double price) {
        if (price >= YI) {
            return MoneyFormatter.formatMoney(price / YI) + "亿元";
        } else if (price >= WAN) {
            return MoneyFormatter.formatMoney(price / WAN) + "万元";
        } else {
            return MoneyFormatter.formatMoney(price) + "元";
        }
    }

    /**
     * The attempt number is the existing record count plus one, so with two earlier guesses the
     * text reads attempt 3.
     */
    public CharSequence getGuessTimesDescription(long guessPrice) {
        return String.format(
                TEMPLATE,
                getGuessTimes() + 1,
                MoneyFormatter.formatMoney(guessPrice)
        );
    }

    /**
     * A null record list counts as zero guesses here, while the other methods read the list
     * directly.
     */
    private int getGuessTimes() {
        return aucDetail.getUserRecords() == null ? 0 : aucDetail.getUserRecords().size();
    }

    /**
     * A dealt auction shows the real guess price and any other finished auction shows the
     * not-guessed label. While it is still running, the price is revealed only if the newest guess
     * was JustRight, otherwise "?" is shown.
     */
    public CharSequence getGuessOriginPriceDescription() {
        AuctionStatus status = auction.getStatus();
        if (status == AuctionStatus.Deal) {
            return relativeText(
                    MoneyFormatter.formatMoney(auction.getGuessPrice()),
                    "市场价(元)\n"
            );
        } else if (auction.isFinished()) {
            return relativeText("未猜中", "市场价(元)\n");
        } else {
            List<UserRecord> records = aucDetail.getUserRecords();
            // Stays null when there are no records, so the JustRight comparison fails and "?" is
            // shown.
            GuessResult result = null;
            if (!records.isEmpty()) {
                result = Iterables.getLast(records).getResult();
            }
            return result == GuessResult.JustRight
                    ? relativeText(
                    MoneyFormatter.formatMoney(auction.getGuessPrice()),
                    "市场价(元)\n"
            )
                    : relativeText("?", "市场价(元)\n");
        }
    }

    public GuessResult getLastGuessResult() {
        return FluentIterable.from(aucDetail.getUserRecords()).transform(UserRecord::getResult).last().orNull();
    }

    /**
     * For a finished auction only Deal and PassIn get their own text; other finished statuses fall
     * through to the ReachMax and JustRight checks below.
     */
    public CharSequence getGuessStateRemindInfo() {
        GuessState state = getGuessState();
        if (state == GuessState.Finish) {
            AuctionStatus status = auction.getStatus();
            if (status == AuctionStatus.Deal) {
                return "该拍品已成交";
            } else if (status == AuctionStatus.PassIn) {
                return "猜价时间已结束";
            }
        }

        return state == GuessState.ReachMax
                ? "已经猜满5次"
                : getLastGuessResult() == GuessResult.JustRight ? "猜中价格" : "";
    }

    public Request guessPrice(
            @NonNull Context context,
            long guessPrice,
            @NonNull Action1<UserRecord> success
    ) {
        // The confirm event is logged before the request is built, so it counts attempts, not
        // successes.
        StatEvents.onConfirmGuess(context);

        return GuessPriceBo.guessPrice(guessPrice, auction,
                record -> {
                    // Success order: reminder, stat event, toast, and only then the caller's
                    // callback.
                    autoRemind();
                    StatEvents.onGuessSuccess(context);

                    Toasts.show(context, "您已成功猜价");
                    success.call(record);
                },
                (ResultCode response) -> {
                    // On failure the error is only logged and toasted; the success callback is not
                    // called.
                    Log.e("猜价拍出价失败", response.debugMessage);
                    Toasts.show(context, "猜价失败");
                }
        );
    }

    /**
     * from() never returns PreView; the caller may set it elsewhere.
     */
    public enum GuessState {
        GuessNow,
        PayDeposit,
        PreView,
        Finish,
        ReachMax, Choice, RebateComingRight,
        RebateComing;

        /**
         * For purchase auctions a JustRight last guess gives PayDeposit. From 5 records on, a last
         * result that can make a deal gives PayDeposit and one that cannot gives ReachMax. Below 5
         * it gives Choice or GuessNow. Other auctions give RebateComingRight on JustRight,
         * RebateComing from 5 records on, and GuessNow otherwise. Example: a purchase auction with
         * 5 records whose last result has canMakeADeal false gives ReachMax.
         */
        public static GuessState from(@NonNull Auction auction, @NonNull AucDetail aucDetail) {
            // Finish is checked first, so a finished auction ignores its records entirely.
            if (auction.isFinished()) {
                return Finish;
            }
            List<UserRecord> records = aucDetail.getUserRecords();
            // The record list must be non-null here; an empty list always means the user may
            // guess.
            if (records.isEmpty()) return GuessNow;
            boolean purchase = auction.isPurchase();
            if (purchase) {
                GuessResult result = Iterables.getLast(records).getResult();
                return result == GuessResult.JustRight
                        ? PayDeposit
                        : records.size() >= 5
                        ? result.canMakeADeal ? PayDeposit : GuessState.ReachMax
                        : result.canMakeADeal ? Choice : GuessNow;

            } else {
                GuessResult result = Iterables.getLast(records).getResult();
                return result == GuessResult.JustRight
                        ? RebateComingRight
                        : records.size() >= 5 ? RebateComing : GuessNow;
            }
        }
    }

}
