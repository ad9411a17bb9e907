/*
 * Builds the auction Volley requests (bid records, a single auction, auction lists and
 * auction-plus-detail) and holds pure helpers that classify an auction, compute prices, deposits
 * and rebates, and format countdown text. Each loader puts its query keys into a RequestParams,
 * hands a success lambda and an error lambda to RequestManager.newRequest and returns the request.
 * The success lambda checks the response's ResultCode and calls onSuccess or onFail, and a network
 * error is reported as ResultCode.VolleyError. The helpers share getAuctionState, which turns the
 * raw AuctionStatus into the three display stages that the countdown text and the user-auction
 * filter use.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.os.bdauction.enums.AuctionRequestType;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.BidRecord;
import com.os.bdauction.pojo.UserAuction;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.bdauction.utils.SysTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;
import rx.functions.Action2;

public class AuctionBo {

    /**
     * Guess records come from the "guessrecord" endpoint. The request is the same one
     * loadRebateRecord builds, so both return BidRecord lists keyed by the auction's pid.
     */
    public static Request loadGuessRecord(@NonNull Auction auction,
                                          @NonNull Action1<List<BidRecord>> onSuccess,
                                          @Nullable Action1<ResultCode> onFail) {
        return loadBidRecord("guessrecord", auction, onSuccess, onFail);
    }

    @NonNull
    private static Request loadBidRecord(@NonNull String relativeUrl, @NonNull Auction auction,
                                         @NonNull final Action1<List<BidRecord>> onSuccess,
                                         @Nullable Action1<ResultCode> onFail) {
        // A null onFail is swapped for a no-op here, so neither lambda below needs its own null
        // check, unlike the other loaders, which test onFail in each branch.
        final Action1<ResultCode> action = onFail == null ? code -> {} : onFail;
        // The auction's pid is sent under the key "aid", not "pid" as in loadAuction and
        // loadAuctionAndDetail.
        return RequestManager.newRequest(relativeUrl,
                                         BidRecord.class,
                                         new RequestParams().put("aid", auction.getPid()),
                                         response -> {
                                             ResultCode resultCode = ResultCode.fromResponse(response);
                                             // Only Success passes the list on; every other code
                                             // from the server goes to the failure callback
                                             // unchanged.
                                             if (resultCode == ResultCode.Success) {
                                                 onSuccess.call(response.getList());
                                             } else {
                                                 action.call(resultCode);
                                             }
                                         },
                                         error -> action.call(ResultCode.VolleyError));
    }

    public static Request loadRebateRecord(@NonNull Auction auction,
                                           @NonNull Action1<List<BidRecord>> onSuccess,
                                           @Nullable Action1<ResultCode> onFail) {
        return loadBidRecord("retrecord", auction, onSuccess, onFail);
    }

    /**
     * The AuctionType is mapped through AuctionRequestType.from before it is sent as "t". With a
     * null onFail, server and network failures are dropped and no callback runs.
     */
    public static Request loadAuction(long auctionId,
                                      @NonNull AuctionType auctionType,
                                      @NonNull Action1<Auction> onSuccess,
                                      @Nullable Action1<ResultCode> onFail) {
        RequestParams requestParams = new RequestParams()
                .put("a", "auction")
                .put("pid", auctionId)
                .put("t", AuctionRequestType.from(auctionType).getType());
        return RequestManager.newRequest("auction",
                                         Auction.class,
                                         requestParams,
                                         response -> {
                                             ResultCode resultCode = ResultCode.fromResponse(response);

                                             if (resultCode == ResultCode.Success) {
                                                 Auction auction = response.getObj();
                                                 onSuccess.call(auction);
                                             } else if (onFail != null) {
                                                 onFail.call(resultCode);
                                             }
                                         },
                                         error -> {
                                             if (onFail != null) {
                                                 onFail.call(ResultCode.VolleyError);
                                             }
                                         });
    }

    /**
     * No per-auction id is sent; the list depends on the request type and the user's token.
     */
    public static Request loadAuctions(@NonNull AuctionRequestType type,
                                       @NonNull final Action1<List<Auction>> onSuccess,
                                       @Nullable final Action1<ResultCode> onFail) {
        RequestParams params = new RequestParams()
                .put("t", type.getType())
                .addToken();
        return RequestManager.newRequest("auclist",
                                         Auction.class,
                                         params,
                                         auctionOSResponse -> {
                                             ResultCode code = ResultCode.fromResponse(
                                                     auctionOSResponse);
                                             if (code == ResultCode.Success) {
                                                 List<Auction> auctions = auctionOSResponse.getList();
                                                 // Collections.sort is stable, so this moves finished
                                                 // auctions to the end and keeps the server's order
                                                 // within each group. The list from the response is
                                                 // sorted in place before onSuccess sees it.
                                                 Collections.sort(auctions, FINISHED_LAST);
                                                 onSuccess.call(auctions);
                                             } else if (onFail != null) {
                                                 onFail.call(code);
                                             }
                                         },
                                         error -> {
                                             if (onFail != null) {
                                                 onFail.call(ResultCode.VolleyError);
                                             }
                                         });
    }

    /**
     * Unlike loadAuction, this sends the AuctionType's own code as "t" and adds the token and
     * device id. The body is parsed as AuctionAndDetail, and its two fields become the two
     * arguments of onSuccess.
     */
    public static Request loadAuctionAndDetail(long auctionId,
                                               AuctionType auctionType,
                                               Action2<Auction, AucDetail> onSuccess,
                                               Action1<ResultCode> onFail) {
        return RequestManager.newRequest("aucdetail",
                                         AuctionAndDetail.class,
                                         new RequestParams()
                                                 .put("pid", auctionId)
                                                 .put("t", auctionType.code)
                                                 .addToken()
                                                 .addDeviceId(),
                                         response -> {
                                             ResultCode code = ResultCode.fromResponse(response);
                                             if (code == ResultCode.Success) {
                                                 AuctionAndDetail auctionAndDetail = response.getObj();
                                                 onSuccess.call(auctionAndDetail.auction,
                                                                auctionAndDetail.auctionDetail);
                                             } else if (onFail != null) {
                                                 onFail.call(code);
                                             }
                                         },
                                         error -> {
                                             if (onFail != null) {
                                                 onFail.call(ResultCode.VolleyError);
                                             }
                                         });
    }

    /**
     * The result is the wallet balance minus the start price plus one step. For example, a balance
     * of 500, a start price of 100 and a step of 10 give 410.0.
     */
    public static double computeDepositByUserInputPrice(long walletBalance, Auction mAuction) {
        long numberPrice = walletBalance;
        Double deposit = (double) (numberPrice - mAuction.getStartPrice() + mAuction.getStep());
        return deposit;
    }

    /**
     * The input is first turned into input − start price + step, so 120, 100 and 5 give 25.0. That
     * value goes to Auction.computeRebate with the auction's p and with the bid count plus one
     * passed twice, so an auction with 3 bids passes 4 and 4.
     */
    public static double computeRebateByUserInputPrice(long userInputPrice,
                                                       Auction mAuction) {
        double value = (double) (userInputPrice - mAuction.getStartPrice() + mAuction.getStep());
        return Auction.computeRebate(value,
                                     mAuction.getP(),
                                     mAuction.getBidCnt() + 1,
                                     mAuction.getBidCnt() + 1);
    }

    /**
     * The aucdetail response is parsed into this holder; loadAuctionAndDetail only reads its two
     * public fields.
     */
    public static class AuctionAndDetail {
        public Auction auction;
        public AucDetail auctionDetail;

        @Override
        public String toString() {
            return "AuctionAndDetail{" +
                    "auction=" + auction +
                    ", auctionDetail=" + auctionDetail +
                    '}';
        }
    }

    // Orders finished auctions after unfinished ones.
    public static final Comparator<Auction> FINISHED_LAST = (lhs, rhs) -> {
        // Equal finished flags return 0, so a stable sort leaves such pairs where they were. A
        // finished left side against an unfinished right side returns 1, and the reverse returns
        // −1.
        boolean lhsFinished = lhs.isFinished();
        boolean rhsIsFinished = rhs.isFinished();
        return lhsFinished && !rhsIsFinished
               ? 1
               : !lhsFinished && rhsIsFinished
                 ? -1
                 : 0;
    };

    /**
     * 拍品所处阶段: PreView reads as Preview, Auctioning as Auctioning, every final status as
     * Finished.
     */
    public enum AuctionState {
        Preview, Auctioning, Finished
    }

    /**
     * The countdown label, the countdown time and filterUserAuctionByStatus all branch on this
     * mapping.
     */
    public static AuctionState getAuctionState(@NonNull Auction auction) {
        AuctionStatus status = auction.getStatus();
        if (status == AuctionStatus.PreView) {
            return AuctionState.Preview;
        } else if (status == AuctionStatus.Auctioning) {
            return AuctionState.Auctioning;
        } else {
            // Every status other than PreView and Auctioning lands here, Deal included.
            return AuctionState.Finished;
        }
    }

    /**
     * This reads the auction's own isFinished flag, not getAuctionState, so the two can only be
     * assumed to agree where Auction keeps them in line.
     */
    public static boolean isAuctionFinished(@NonNull Auction auction) {
        return auction.isFinished();
    }

    /**
     * Only the Deal status counts; other statuses that getAuctionState calls Finished return
     * false.
     */
    public static boolean isAuctionDeal(@NonNull Auction auction) {
        return auction.getStatus() == AuctionStatus.Deal;
    }

    public static boolean isRebateAuction(@NonNull Auction auction) {
        return auction.getType() == AuctionType.Rebate;
    }

    public static boolean isGuessAuction(@NonNull Auction auction) {
        return auction.getType() == AuctionType.Guess;
    }

    public static boolean isTreasureAuction(@NonNull Auction auction) {
        return auction.getType() == AuctionType.Treasure;
    }

    /**
     * 当前登录用户是否为最高出价者
     */
    public static boolean isMineLeading(@NonNull Auction auction) {
        // The checks short-circuit in order, so isMySelf is consulted only for a logged-in user on
        // an auction with at least one bid. An auction with no bids never counts as led.
        return UserInfoBo.isLogin() && auction.getBidCnt() > 0 && UserInfoBo.isMySelf(auction.getCurUid());
    }

    public static double computeNextRebate(@NonNull Auction auction) {
        return auction.getNextRebate();
    }

    public static double getRebatePool(@NonNull Auction auction) {
        return auction.getRebatePool();
    }

    /**
     * 默认保证金: the rebate deposit of the next bid for rebate auctions, the fixed deposit for the
     * others.
     */
    public static double getDefaultDeposit(@NonNull Auction auction) {
        return isRebateAuction(auction) ? auction.getRebateDeposit() : auction.getDeposit();
    }

    /**
     * 最低出价: the start price before any bid, then the current price plus one step, rounded up.
     */
    public static int getMinBidPrice(@NonNull Auction auction) {
        // With no bids, a start price of 99.5 gives 100. After bids, a current price of 120.3 with
        // a step of 5 gives ceil(125.3) = 126.
        return auction.getBidCnt() < 1
               ? (int) Math.ceil(auction.getStartPrice())
               : (int) Math.ceil(auction.getCurPrice() + auction.getStep());
    }

    public static CharSequence getRemindTimeIndicator(@NonNull Auction auction) {
        // The label follows the same three stages as getRemindingTime: "until start" for preview,
        // "until end" while auctioning, "ended" otherwise.
        switch (getAuctionState(auction)) {
            case Preview:
                return "距开始";
            case Auctioning:
                return "距结束";
            default:
                return "已结束";
        }
    }

    /**
     * 剩余时间 as HH:mm:ss up to the start (preview) or the end (auctioning); finished auctions
     * give an empty text.
     */
    public static CharSequence getRemindingTime(@NonNull Auction auction) {
        AuctionState state = getAuctionState(auction);
        if (state == AuctionState.Finished) {
            return "";
        }
        long target = state == AuctionState.Preview ? auction.getStartTime() : auction.getEndTime();
        // The millisecond gap is truncated to whole seconds and clamped at 0, so a passed target
        // shows 00:00:00. A gap of 3,725,000 ms gives 3725 s, shown as 01:02:05. Hours are not
        // wrapped at 24, so 30 hours shows as 30:00:00.
        long seconds = Math.max(0, (target - SysTime.getImpreciseCurrentTime()) / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Keeps the user auctions in the given state, in order; a null state keeps them all.
     */
    public static List<UserAuction> filterUserAuctionByStatus(@NonNull List<UserAuction> userAuctions,
                                                              @Nullable AuctionState state) {
        // A new list is returned, and the caller's list is left unchanged.
        List<UserAuction> result = new ArrayList<>();
        for (UserAuction userAuction : userAuctions) {
            // The state is taken from the auction wrapped in each UserAuction, through the same
            // mapping used for display.
            if (state == null || getAuctionState(userAuction.getAuction()) == state) {
                result.add(userAuction);
            }
        }
        return result;
    }
}
