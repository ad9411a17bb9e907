/*
 * Fetches banners from the server and routes a tapped banner to the matching screen. loadBanner
 * hands the fetched list, or a failure code, to the caller's callbacks. dispatchBanner opens a web
 * page for link banners and a list screen for banners without an auction. For a banner with an
 * auction, it first fetches that auction and picks the guess or rebate detail screen from its
 * status. Clicks are also reported through StatEvents.
 */
package com.os.bdauction.bo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.os.bdauction.activity.GuessAuctionDetailActivity;
import com.os.bdauction.activity.RebateAuctionDetailActivity;
import com.os.bdauction.activity.TabActivity;
import com.os.bdauction.activity.TreasureActivity;
import com.os.bdauction.activity.WebContentActivity;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.enums.Tab;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.Banner;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.bdauction.utils.StatEvents;
import com.simpleguava.base.Preconditions;

import java.util.List;

import rx.functions.Action1;

public class BannerBo {
    /**
     * onSuccess is required and is checked up front; onFail may be null, in which case failures
     * are dropped. A non-success server code reaches onFail as its ResultCode, and a network error
     * reaches it as ResultCode.VolleyError. The returned Request lets the caller keep or cancel
     * it.
     */
    public static Request loadBanner(@NonNull Action1<List<Banner>> onSuccess, @Nullable final Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onSuccess);
        return RequestManager.newRequest("indexpic", Banner.class,
                new RequestParams().put("t", "android"),
                response -> {
                    ResultCode code = ResultCode.of(response.getCode());
                    if (code == ResultCode.Success) {
                        onSuccess.call( response.getList());
                    } else if (onFail != null) {
                        onFail.call(code);
                    }
                },
                volleyError -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    public static void dispatchBanner(Context context, Banner banner) {
        // Type 1 is a web link; every other type is treated as pointing at auctions.
        if (banner.getType() == 1) {//WebLink
            WebContentActivity.startWithUrl(context, banner.getUrl());
            StatEvents.onBannerClick2WebLink(context, banner.getUrl());
        } else {
            AuctionType auctionType = banner.getAuctionType();
            // An auction id of -1 means the banner targets a list. Treasure opens its own screen,
            // while Rebate and Guess open the rebate and preview tabs. Any other type only records
            // the stat event and opens nothing.
            if (banner.getAuctionId() == -1) {//针对 banner点到 某一列表  而不是 拍品
                StatEvents.onBannerClick2AucList(context, auctionType);
                if (auctionType == AuctionType.Treasure) {
                    TreasureActivity.start(context);
                }
                if (auctionType == AuctionType.Rebate) {//返币
                    TabActivity.startFotShowTab(context, Tab.REBATE);
                }
                if (auctionType == AuctionType.Guess) {//预展中
                    TabActivity.startFotShowTab(context, Tab.PREVIEW);
                }
            } else {//banner点到 某一拍品
                // For a single auction, its current state is fetched before a screen is chosen.
                // The request always sends the rebate type code as t, whatever the banner's type,
                // along with the token and device id.
                RequestManager.newRequest("aucdetail",
                        AuctionBo.AuctionAndDetail.class,
                        new RequestParams().put("pid", banner.getAuctionId())
                                .put("t", AuctionType.Rebate.code)
                                .addToken().addDeviceId(),
                        response -> {
                            ResultCode code = ResultCode.fromResponse(response);
                            if (code == ResultCode.Success) {
                                AuctionBo.AuctionAndDetail auctionAndDetail = response.getObj();
                                Auction auction = auctionAndDetail.auction;
                                AuctionStatus status = auction.getStatus();
                                // The screen follows the fetched auction's status, not the
                                // banner's type. Preview goes to the guess screen; passed-in,
                                // withdrawn and running auctions go to the rebate screen. The stat
                                // event still logs the banner's own auction type.
                                switch (status) {
                                    case PreView:
                                        GuessAuctionDetailActivity.startForShowDetail(context, banner.getAuctionId(), AuctionType.Guess);
                                        StatEvents.onBannerClick2AucDetail(context, banner.getAuctionId(), banner.getAuctionType());
                                        break;
                                    case PassIn:
                                    case Withdraw:
                                    case Auctioning:
                                        RebateAuctionDetailActivity.startForShowDetail(context, banner.getAuctionId(), AuctionType.Rebate);
                                        StatEvents.onBannerClick2AucDetail(context, banner.getAuctionId(), banner.getAuctionType());
                                        break;
                                    case Deal:
                                        // A dealt auction opens the guess screen when either count
                                        // on the fetched auction is zero. Otherwise it opens the
                                        // rebate screen.
                                        if (auction.getRetbidCnt() == 0 || auction.getBidCnt() == 0) {
                                            GuessAuctionDetailActivity.startForShowDetail(context, banner.getAuctionId(), AuctionType.Guess);
                                        } else {
                                            RebateAuctionDetailActivity.startForShowDetail(context, banner.getAuctionId(), AuctionType.Rebate);
                                        }
                                        StatEvents.onBannerClick2AucDetail(context, banner.getAuctionId(), banner.getAuctionType());
                                        break;
                                    // Any other status opens nothing and records no stat.
                                    default:
                                        break;
                                }
                            }
                        },
                        volleyError -> {
                        });
            }
        }
    }
}
