/*
 * Wraps one Auction and derives what the deposit-payment screen needs from it. The auction's
 * UseCouponConstraint decides which pay channels are offered and whether a coupon may be used. The
 * auction's status decides the page title, the wording of the explanation link and that link's
 * target page. The explanation link opens the target in WebContentActivity.
 */
package com.os.bdauction.modalpresenter;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.os.bdauction.R;
import com.os.bdauction.activity.WebContentActivity;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.PayChannel;
import com.os.bdauction.enums.UseCouponConstraint;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.StaticPages;
import com.simpleguava.collect.FluentIterable;

import java.util.List;

public class AuctionPayPresenter {
    public static final String TAG = AuctionPayPresenter.class.getName();
    private final Auction auction;

    public AuctionPayPresenter(@NonNull Auction auction) {
        this.auction = auction;
    }

    public PayChannel[] getValidPayChannelsForPayDeposit() {
        UseCouponConstraint constraint = auction.getUseCouponConstraint();
        Log.d(TAG, "getValidPayChannelsForPayDeposit: constraint" + constraint.name());
        // The constraint is used as a predicate over every PayChannel value, keeping values()
        // order. If no channel passes, an empty array is returned.
        List<PayChannel> payChannels = FluentIterable.of(PayChannel.values()).filter(constraint).toList();
        return payChannels.toArray(new PayChannel[payChannels.size()]);
    }

    public CharSequence getPayDepositPageTitle() {
        AuctionStatus status = auction.getStatus();
        // Only the PreView status gets the first title; every other status, including null, falls
        // to the second.
        return (status == AuctionStatus.PreView) ? "交定金" : "交保证金";
    }

    public CharSequence getPayDepositExplain() {
        String s = (auction.getStatus() == AuctionStatus.PreView) ? "定金说明" : "保证金说明";
        View.OnClickListener link = view -> {
            // Status is read again at click time, so the opened page follows the auction's current
            // status even if the label text was built earlier.
            String url = (auction.getStatus() == AuctionStatus.PreView) ? StaticPages.prepay() : StaticPages.deposit();
            WebContentActivity.startWithUrl(view.getContext(), url);
        };
        return Font.compose("务必仔细阅读", new Font(s).clickableWithUnderline(link, Resources.color(R.color.highlight)));
    }

    public boolean canUseCouponPayDeposit() {
        // Asks the same constraint used for the channel list, so this agrees with whether Coupon
        // appears in getValidPayChannelsForPayDeposit.
        return this.auction.getUseCouponConstraint().apply(PayChannel.Coupon);
    }

    public AuctionType getAuctionType() {
        return auction.getType();
    }

    public AuctionStatus getAuctionStatus() {
        return auction.getStatus();
    }
}
