/*
 * Turns one Auction into display-ready text, drawable ids, image URLs and click listeners for list
 * and detail screens. Every getter reads the single wrapped auction, and most pick their wording
 * from its type (Rebate, Guess, PreView, Treasure) and status. Amounts go through MoneyFormatter,
 * and styled text is built from Font spans joined in a SpannableStringBuilder. Several getters
 * throw AssertionError for a type or status they do not cover, so callers must pass only auctions
 * in the states those getters handle. Reminder actions are handed on to RemindBo with the caller's
 * success and failure callbacks.
 */
package com.os.bdauction.modalpresenter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.os.bdauction.R;
import com.os.bdauction.activity.GuessAuctionDetailActivity;
import com.os.bdauction.activity.RebateAuctionDetailActivity;
import com.os.bdauction.activity.RebateBidRecordActivity;
import com.os.bdauction.bo.RemindBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.Api;
import com.os.bdauction.utils.BDDateFormat;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.Resources;
import com.simpleguava.collect.FluentIterable;

import java.math.BigDecimal;
import java.util.List;

import rx.functions.Action0;

/**
 * Holds no state beyond the auction, so a presenter can be built per list row and discarded.
 */
public final class AuctionPresenter {
    private final Auction auction;

    public AuctionPresenter(@NonNull Auction auction) {
        this.auction = auction;
    }

    public AuctionType getAuctionType() {
        return auction.getType();
    }

    public AuctionStatus getAuctionStatus() {
        return auction.getStatus();
    }

    public boolean isFinished() {
        return auction.isFinished();
    }

    /**
     * Picks the price line by status: PreView, then Auctioning, then any finished status. A status
     * that is none of these throws.
     */
    public CharSequence getPriceIntro() {
        AuctionStatus status = getAuctionStatus();

        CharSequence priceText;
        if (status == AuctionStatus.PreView) {
            priceText = "竞猜中";

        } else if (status == AuctionStatus.Auctioning) {
            // Shows how much the next bid earns, with the amount enlarged, bold and red by
            // largeFont.
            priceText = new SpannableStringBuilder("出价即赚 ")
                    .append(largeFont(MoneyFormatter.formatDecimalMoney(auction.getNextRebate())))
                    .append(new Font(" 元").color(Color.parseColor("#F34D43")));

        } else if (isFinished()) {
            // A deal with no rebate bids but at least one guess shows the guessed market price.
            // Every other finished auction shows the accumulated rebate pool.
            if (auction.getRetbidCnt() == 0 && auction.getGuessCnt() != 0 && status == AuctionStatus.Deal) {
                priceText = new SpannableStringBuilder("市场价 ")
                        .append(new Font(MoneyFormatter.formatDecimalMoney(auction.getGuessPrice().doubleValue())).bold())
                        .append("元");
            } else {
                priceText = new SpannableStringBuilder("累计获利 ")
                        .append(new Font(MoneyFormatter.formatDecimalMoney(auction.getRebatePool())).bold())
                        .append("元");
            }

        } else {
            throw new AssertionError();
        }
        return priceText;
    }

    public CharSequence getTitle() {
        return auction.getTitle();
    }

    public CharSequence getSubtitle() {
        return auction.getSubtitle();
    }

    /**
     * Rebate auctions count bids once finished and waiting users before that. PreView and Guess
     * both count guesses, and any other type throws.
     */
    public CharSequence getBidTimesDescription() {
        String title;
        if (getAuctionType() == AuctionType.Rebate){
            title = auction.isFinished()
                    ? auction.getBidCnt() + " 次出价"
                    : auction.getUserCnt() + " 人待出价";
        }else if (getAuctionType() == AuctionType.PreView){
            title = auction.getBidCnt() + " 次竞猜";
        }else if (getAuctionType() == AuctionType.Guess) {
            title = auction.getBidCnt() + " 次竞猜";
        }else {
            throw new AssertionError();
        }
        return title;
    }

    /**
     * Only valid for Rebate auctions. Finished auctions show the rebate-bid count, and running
     * ones show the number of users waiting.
     */
    public CharSequence getMyRebateTimesDescription() {
        if (getAuctionType() != AuctionType.Rebate)
            throw new AssertionError();

        String timeDescription;
        if (auction.isFinished()) {
            timeDescription = "已出价 " + auction.getRetbidCnt() + "人";
        } else {
            timeDescription = "待出价 " + auction.getUserCnt() + "人";
        }
        return timeDescription;
    }

    /**
     * Auctioning shows waiting users; every other status shows the guess count from getGueCnt.
     */
    public CharSequence getMyRemindTimesDescription() {
        String timeDescription;
        if (getAuctionStatus() ==  AuctionStatus.Auctioning) {
            timeDescription = "待出价 " + auction.getUserCnt() + "人";
        } else {
            timeDescription = "已竞猜 " + auction.getGueCnt() +  "次";
        }
        return timeDescription;
    }

    /**
     * Same branching as getBidTimesDescription, but with the "已出价/已竞猜" wording used for orders,
     * and guesses counted with getGueCnt instead of getBidCnt.
     */
    public CharSequence getOrderBidTimesDescription() {
        String title;
        if(getAuctionType() == AuctionType.Rebate){
            title = auction.isFinished()
                    ? "已出价 " + auction.getRetbidCnt() + "人"
                    : auction.getUserCnt() + " 人待出价";
        }else if (getAuctionType() == AuctionType.PreView) {
            title = "已竞猜 " + auction.getGueCnt() + "次";
        }else if (getAuctionType() == AuctionType.Guess) {
        title = "已竞猜 " + auction.getGueCnt() + "次";
        } else {
        throw new AssertionError();
    }

        return title;
    }

    /**
     * PreView and Guess share the guess indicator and Rebate has its own. Treasure and any other
     * type reach the AssertionError, so the initial value is never returned for them.
     */
    public int getAuctionTypeIndicator() {
        int indicator = R.drawable.indicator_guess;
        AuctionType type = getAuctionType();
        if (type == AuctionType.PreView) {
            indicator = R.drawable.indicator_guess;
        } else if (type == AuctionType.Rebate) {
            indicator = R.drawable.indicator_rebate;
        }else if(type == AuctionType.Guess){
            indicator = R.drawable.indicator_guess;
        }else {
            throw new AssertionError();
        }
        return indicator;
    }

    /**
     * With no images, an empty id is passed to Api.imageRequestApi instead of indexing the list.
     */
    public String getAuctionFirstImage() {
        return Api.imageRequestApi(auction.getImgs().isEmpty() ? "" : auction.getImgs().get(0));
    }
    public int getAuctionImgsSize() {
        return auction.getImgs().size();
    }
    /**
     * Covers indexes 0 to 2 only and appends "/m" to the image id before building the URL. Any
     * other index returns an empty string.
     */
    public String getAuctionImages(int index) {
        switch (index) {
            case 0:
                return Api.imageRequestApi((auction.getImgs().isEmpty() ? "" : auction.getImgs().get(0)) +"/m");
            case 1:
                return Api.imageRequestApi((auction.getImgs().isEmpty() ? "" : auction.getImgs().get(1)) +"/m");
            case 2:
                return Api.imageRequestApi((auction.getImgs().isEmpty() ? "" : auction.getImgs().get(2)) +"/m");
            default:
                return "";
        }

    }

    /**
     * Unlike getTypedStatusDescription, this never throws: every status other than PreView and
     * Auctioning is shown as ended, in grey.
     */
    public CharSequence getColorfulStatusDescription() {
        CharSequence statusDescription;

        AuctionStatus status = getAuctionStatus();
        if (status == AuctionStatus.PreView) {
            statusDescription =  new Font(auction.isPurchase() ? "预展直购" : "预展")
                    .color(Color.parseColor("#F3BB43"));
        } else if (status == AuctionStatus.Auctioning) {
            statusDescription = new Font("竞价中").color(Color.parseColor("#FF0000"));
        } else {
            statusDescription = new Font("结束").color(Color.parseColor("#9B9B9B"));
        }

        return statusDescription;
    }

    /**
     * A user who is not logged in is never treated as the current leader.
     */
    public boolean isMySelfLeading() {
        return UserInfoBo.isLogin() && UserInfoBo.isMySelf(auction.getCurUid());
    }

    /**
     * Only Rebate and Treasure auctions can report the user as outbid, and never while the auction
     * is still in preview.
     */
    public boolean isMyselfOut() {
        AuctionType type = getAuctionType();
        return (type == AuctionType.Rebate || type == AuctionType.Treasure) && !isMySelfLeading() && getAuctionStatus() != AuctionStatus.PreView;
    }

    public boolean hasSetRemind() {
        return RemindBo.hasSetRemind(auction);
    }

    public void addRemind(Action0 onSuccess, Action0 onFail) {
        RemindBo.addRemind(auction, onSuccess, onFail);
    }

    public void cancelRemind(Action0 onSuccess, Action0 onFail) {
        RemindBo.cancelRemind(auction, onSuccess, onFail);
    }

    /**
     * Preview auctions show their start time and all others their end time, both formatted without
     * the year.
     */
    public CharSequence getTimeDescription() {
        return (getAuctionStatus() == AuctionStatus.PreView)
                ? "开拍时间 " + BDDateFormat.formatTimeWithoutYearField(auction.getStartTime())
                : "结束时间 " + BDDateFormat.formatTimeWithoutYearField(auction.getEndTime());

    }

    /**
     * Auctioning is worded by type: Rebate and Guess each have a label. An auctioning auction of
     * any other type falls through to isFinished and throws when that is false.
     */
    public CharSequence getTypedStatusDescription() {
        String statusDescription;
        AuctionType type = getAuctionType();
        AuctionStatus status = getAuctionStatus();
        if (status  == AuctionStatus.PreView) {
            statusDescription = auction.isPurchase() ? "预展直购" : "预展";
        } else if (status == AuctionStatus.Auctioning && type == AuctionType.Rebate) {
            statusDescription =  "竞价中";
        } else if (status == AuctionStatus.Auctioning && type == AuctionType.Guess){
            statusDescription = "竞猜中";
        } else if (isFinished()) {
            statusDescription = "已结束";
        }else {
            throw new AssertionError();
        }

        return statusDescription;
    }

    /**
     * The status is read when the view is clicked, not when the listener is built. PreView opens
     * the guess detail, and PassIn, Auctioning and Withdraw open the rebate detail. Statuses not
     * listed do nothing.
     */
    public View.OnClickListener onClickForShowDetail() {
        return v -> {
            AuctionStatus status = getAuctionStatus();
            switch (status) {
                case PreView:
                    GuessAuctionDetailActivity.startForShowDetail(v.getContext(), auction.getPid(), AuctionType.Guess);
                    break;
                case PassIn:
                case Auctioning:
                case Withdraw:
                    RebateAuctionDetailActivity.startForShowDetail(v.getContext(), auction.getPid(), AuctionType.Rebate);
                    break;
                case Deal:
                    // A deal with neither rebate bids nor bids is shown as a guess auction;
                    // otherwise the rebate detail opens.
                    if (auction.getRetbidCnt() == 0 && auction.getBidCnt() == 0) {
                        GuessAuctionDetailActivity.startForShowDetail(v.getContext(), auction.getPid(), AuctionType.Guess);
                    } else {
                        RebateAuctionDetailActivity.startForShowDetail(v.getContext(), auction.getPid(), AuctionType.Rebate);
                    }
                    break;
                default:
                    break;
            }
        };
    }

    public int getAaa(){
        return  auction.getUseCouponConstraint().code;
    }

    public View.OnClickListener onClickForRebateDetail() {
        return v -> {
            RebateBidRecordActivity.start(v.getContext(), auction);
        };
    }

    public CharSequence getNextRebateMoney(){
        return MoneyFormatter.formatDecimalMoney(auction.getNextRebate()) + "元";
    }

    // Grey label followed by an enlarged value; long values are enlarged less
    private static CharSequence relativeText(CharSequence centerText, CharSequence smallText) {
        // Example: "12345.67" has 8 characters, so it is scaled by 13/12; "99" is scaled by 7/6.
        float centerRelativeSize = centerText.length() > 6 ? 13f / 12 : 7f / 6;
        return new SpannableStringBuilder(new Font(smallText).color(Resources.color(R.color.text_grey)))
                .append(new Font(centerText).relativeSize(centerRelativeSize));
    }

    /**
     * Builds one full-size image URL per id, in list order, with no "/m" suffix.
     */
    public List<String> getAuctionImages() {
        return FluentIterable.from(auction.getImgs())
                .transform(pid -> Api.imageRequestApi(pid))
                .toList();
    }

    public CharSequence getWaitForGuessDescription(){
        return relativeText(auction.getUserCnt() + "", "待出价(人)\n");
    }

    /**
     * The floor price is shown only once the auction is a Deal. Other finished auctions show a
     * miss, and running ones a question mark.
     */
    public CharSequence getGuessOriginPriceDescription(){
        AuctionStatus auctionStatus =auction.getStatus();
    if(auctionStatus == AuctionStatus.Deal){
        return relativeText(MoneyFormatter.formatMoney(auction.getPrice()), "底价(元)\n");
    }else if(auction.isFinished()){
        return relativeText("未猜中", "底价(元)\n");
    } else {
        return relativeText("?", "底价(元)\n");
    }
    }

    private long getPerviewBuyEndTime(){ // 预售商品结束购买截止时间
        // Treats okBuyTime as minutes and the times as milliseconds. For example, okBuyTime 30
        // moves the cut-off 1,800,000 ms before the start time.
        return auction.getStartTime() - auction.getOkBuyTime()*60*1000;
    }


    public BigDecimal getGuessStartPrice(){
        return new BigDecimal(auction.getStartPrice());
    }

    public int getGuessStartPriceRange() {
        return auction.getStartGuessPriceRange().intValue();
    }
    public int getGuessEndPriceRange() {
        return auction.getEndGuessPriceRange().intValue();
    }
    public CharSequence getGuessPriceRangeDialogDescription() {
        // priceRange is a percentage, so 10 becomes 0.10 after moving the decimal point two
        // places.
        BigDecimal priceRate = new BigDecimal(auction.getPriceRange()).movePointLeft(2);
        // Example: start price 1000 and range 10 give 1000 − 100 = 900 and 1000 + 100 = 1100,
        // shown as "900元~1100元". Both ends are truncated by intValue.
        CharSequence priceRangeDialogDescription = "起拍价范围"
                + "\n" + getGuessStartPrice().add(getGuessStartPrice().multiply(priceRate.negate())).intValue()
                + "元~" + getGuessStartPrice().add(getGuessStartPrice().multiply(priceRate.plus())).intValue() + "元";
        return priceRangeDialogDescription;
    }

    public CharSequence getRebatePreviewPayUserNickDescription(){

        String s= "用户 **** 已支付定金";
        String nick;
        // A null pay-user nick makes trim throw. The catch then keeps the masked default text, so
        // the start-time branch is skipped too.
        try{
            nick = auction.getPayUserNick().trim();
            // The nick is shown only for a finished auction whose trimmed nick is not blank.
            // Otherwise the start time is shown.
            if(isFinished() && !nick.equals("")){
                s= "用户 " + auction.getPayUserNick() + " 已支付定金";
            }else {
                s = "开拍时间 "+BDDateFormat.formatTimeWithoutYearField(auction.getStartTime());
            }

        }catch(NullPointerException e){
        }

        return s;
    }

    public CharSequence getAuctionPreviewTimeDescription(){
        // Deal auctions show who paid the deposit, and all others fall back to the start or end
        // time.
        return auction.getStatus() == AuctionStatus.Deal
                ? getRebatePreviewPayUserNickDescription()
                :getTimeDescription();
    }


    public CharSequence getRebatePreviewGuessRangeDescription(){

        return "用户估价范围 "+getGuessStartPriceRange()+"~"+getGuessEndPriceRange()+"元";

    }

    public CharSequence getPreviewOrRebateTimeDescription(){
      // Direct-purchase previews show the purchase cut-off from getPerviewBuyEndTime. Others show
      // the start time in a teaser sentence.
      return  auction.isPurchase() ? "预展直购 结束时间 "+ BDDateFormat.formatTimeWithoutYearSecondField(getPerviewBuyEndTime())
              : "即将于"+BDDateFormat.formatTimeWithoutYearField2(auction.getStartTime())+ "开拍 惊喜多多，奖励不断！";
    }


    public CharSequence getMinRebateBidPriceDescription() {
        return MoneyFormatter.formatMoney(auction.getNextMinRebateBidPrice()) + "元";
    }

    public CharSequence getWaitFotRebateBidDescription(){
        return relativeText(auction.getUserCnt()+"", "待出价(人)\n");
    }

    public CharSequence getBidCountDescription(){

        return relativeText(auction.getBidCnt()+"", "已出价(次)\n");
    }
    public CharSequence getStartPriceDescription(){

        return relativeText(MoneyFormatter.formatMoney(auction.getStartPrice()),"起拍价(元)\n");
    }
    public CharSequence getTotalRebateDescription(){
        return relativeText(MoneyFormatter.formatDecimalMoney(auction.getRebatePool()), "累计获利(元)\n");
    }
    public CharSequence getRebateCurrentPriceDescription(){

        return relativeText(MoneyFormatter.formatMoney(auction.getCurPrice()), "当前价(元)\n");
    }

    public CharSequence getRebateCurrentDepositDescription(){
        return  relativeText(MoneyFormatter.formatMoney(auction.getRebateDeposit()),"当前保证金(元)\n");
    }

    public CharSequence getRebateCurrentDepositDescription1(){
        return "当前保证金 "+ relativeText(MoneyFormatter.formatMoney(auction.getRebateDeposit()),"")+ "元";
    }

    public CharSequence getRebateStepDescription(){
        return relativeText( MoneyFormatter.formatMoney(auction.getStep()),"加价幅度(元)\n");
    }

    public CharSequence getGuessCountDescription(){
        return relativeText(auction.getGueCnt() + "", "已竞猜(次)\n");
    }

    public CharSequence getGuessDepositDescription(){
        return relativeText(MoneyFormatter.formatMoney(auction.getGuessDeposit()), "定金(元)\n");
    }

    public String formatStr(int str) {
        return MoneyFormatter.formatMoney(str);
    }

    public CharSequence getMyRebateCurrentPriceDescription() {
        // Any type other than Rebate shows the guessing label instead of a price.
        return (getAuctionType() == AuctionType.Rebate)
                ? "当前价 " + MoneyFormatter.formatMoney(auction.getCurPrice()) + "元"
                : "竞猜中";
    }

    public CharSequence getMyRemindCurrentPriceDescription() {
        // Keyed on status rather than type: only auctioning items show the current price.
        return ( getAuctionStatus() ==  AuctionStatus.Auctioning)
                ? "当前价 " + MoneyFormatter.formatMoney(auction.getCurPrice()) + "元"
                : "竞猜中";
    }

    /**
     * Enlarges by 17/14, bolds and colours the amount red, matching the " 元" unit appended after
     * it in getPriceIntro.
     */
    private Spannable largeFont(String priceText) {
        return new Font(priceText)
                .relativeSize(17 / 14f)
                .bold()
                .color(Color.parseColor("#F34D43"));
    }
}
