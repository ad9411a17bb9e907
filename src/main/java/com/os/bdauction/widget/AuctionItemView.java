/*
 * Shows one auction row, with an image, a type badge, a title, a price or deal price, a view
 * count, a countdown and an optional detail button. populateRemindInfo, showOrder and showAuction
 * are the entry points, and each fills the shared parts through setAuctionInfo before it adds its
 * own price, status and button logic. While the view is attached to a window it subscribes to a
 * global tick stream and redraws the countdown of currentAuction on every tick. Only
 * populateRemindInfo and showAuction record currentAuction, so only their rows are refreshed by
 * the ticks.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.os.bdauction.R;
import com.os.bdauction.activity.OrderDetailActivity;
import com.os.bdauction.activity.RewardRecordActivity;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.enums.OrderStatus;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.Order;
import com.os.bdauction.pojo.UserAuction;
import com.os.bdauction.utils.ActivityChanger;
import com.os.bdauction.utils.Api;
import com.os.bdauction.utils.AucIntroUtils;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.PlaceHolder;
import com.os.bdauction.utils.PrintError;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.utils.SysTime;
import com.os.bdauction.utils.UserInfoQueryHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AuctionItemView extends LinearLayout {
    @Bind(R.id.auction_ava)
    ImageView auctionImg;
    @Bind(R.id.auction_indicator)
    ImageView indicator;
    @Bind(R.id.auction_intro_info_title)
    TextView auctionTitle;
    @Bind(R.id.auction_intro_info_status)
    TextView auctionPrice;
    @Bind(R.id.auction_intro_info_pv)
    TextView auctionPv;
    @Bind(R.id.auction_proceed_status)
    TextView auctionTimeStatus;
    @Bind(R.id.auction_proceed_time)
    TextView auctionRemindTime;
    @Bind(R.id.auction_out_container)
    LinearLayout auctionOutContainer;
    @Bind(R.id.auction_detail)
    Button btnDetail;
    @Bind(R.id.auction_payStatus)
    TextView payStatus;

    /**
     * Holds the auction that the tick handler redraws; it stays null until populateRemindInfo or
     * showAuction is called.
     */
    private Auction currentAuction;
    /**
     * Holds the live tick subscription between attach and detach.
     */
    private Subscription mTickSubscription;

    public AuctionItemView(Context context) {
        this(context, null);
    }

    public AuctionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the row layout with this view as its parent before binding, because the bound
        // ids exist only once the children have been added.
        inflate(context, R.layout.view_auction_item, this);
        // The layout editor preview runs in edit mode, so the field binding is skipped there.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }
    }

    /**
     * Tick values are ignored and only trigger a redraw, and observeOn moves that work to the main
     * thread because views may only be changed there. Errors go to PrintError instead of crashing
     * the subscriber.
     */
    private void observerTickEvent() {
        mTickSubscription = SysTime.TICK_OBSERVABLE
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (currentAuction != null) {
                        setAuctionTimeStatus(currentAuction);
                    }
                }, new PrintError());
    }

    /**
     * Unsubscribes without clearing the field, so a later attach simply replaces it with a new
     * subscription.
     */
    private void removeTickObserver() {
        if (mTickSubscription != null) {
            mTickSubscription.unsubscribe();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing on attach and unsubscribing on detach keeps ticks from updating a row that
        // is off screen, and stops the stream from holding on to the view.
        observerTickEvent();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks before the superclass detaches, so no tick can reach the view midway
        // through teardown.
        removeTickObserver();
        super.onDetachedFromWindow();
    }

    /**
     * Stores the auction first, so the ticks that follow keep its countdown current.
     */
    public void populateRemindInfo(Auction auction) {
        currentAuction = auction;
        setAuctionInfo(auction);
        setAuctionPrice(auction);
        setAuctionTimeStatus(auction);
    }

    public void showOrder(Order order) {
        Auction auction = order.getAuction();
        setAuctionInfo(auction);
        setOrderPrice(order);
        // Only the order path turns the pay status text on, and it shows the description of the
        // order's status.
        payStatus.setVisibility(VISIBLE);
        OrderStatus status = order.getStatus();
        payStatus.setText(status.description());
    }

    public void showAuction(UserAuction userAuction) {
        Auction auction = userAuction.getAuction();
        currentAuction = auction;
        setAuctionInfo(auction);
        setAuctionTimeStatus(auction);
        setAuctionPrice(auction);
        // setAuctionInfo has just made the badge visible, so it is hidden here; INVISIBLE keeps
        // its space in the layout, unlike GONE.
        indicator.setVisibility(INVISIBLE);

        // The out-container is shown only for rebate or treasure auctions that are past preview
        // and that the current user is not leading.
        if (isRebateOrTreasureAuction(auction) && notPreview(auction) && notMySelfLeading(auction)) {
            auctionOutContainer.setVisibility(VISIBLE);
        } else {
            auctionOutContainer.setVisibility(GONE);
        }

        if (AuctionBo.isAuctionFinished(auction)) {
            btnDetail.setVisibility(VISIBLE);
        } else {
            btnDetail.setVisibility(GONE);
        }

        // Uses -1 as the holder when the auction has no order, so that the ownership check still
        // gets a value.
        long orderHolder = -1;
        if (userAuction.getOrder() != null) {
            orderHolder = userAuction.getOrder().getUid();
        }

        // The button rules run in order and later ones override earlier ones. The winner gets the
        // order button, and a non-winner gets the reward button on a rebate auction or a hidden
        // button on a guess or treasure auction. The button is visible only when the auction is
        // finished.
        boolean isMeGetThisAuction = UserInfoQueryHelper.isMySelf(orderHolder);
        if (isMeGetThisAuction) {
            btnDetail.setText("查看订单");
            btnDetail.setOnClickListener(v -> {
                if (userAuction.getOrder() != null) {
                    // Checks the order again at click time before opening its detail screen with
                    // the order's id.
                    OrderDetailActivity.startForShowOrderDetail(v.getContext(), userAuction.getOrder().getId());
                }
            });
        }

        if (AuctionBo.isRebateAuction(auction) && !isMeGetThisAuction) {
            btnDetail.setText("奖励明细");
            btnDetail.setOnClickListener(v -> {
                // Passes the whole auction under the "extra_auction" key to the reward record
                // screen.
                ActivityChanger.from(v.getContext())
                        .with("extra_auction", auction)
                        .to(RewardRecordActivity.class);
            });
        }

        if (AuctionBo.isGuessAuction(auction) && !isMeGetThisAuction) {
            btnDetail.setVisibility(GONE);
        }

        if (AuctionBo.isTreasureAuction(auction) && !isMeGetThisAuction) {
            btnDetail.setVisibility(GONE);
        }

    }

    private boolean notMySelfLeading(Auction auction) {
        return !UserInfoQueryHelper.isMySelf(auction.getCurUid());
    }

    private boolean isRebateOrTreasureAuction(Auction auction) {
        return AuctionBo.isRebateAuction(auction) || AuctionBo.isTreasureAuction(auction);
    }

    private boolean notPreview(Auction auction) {
        return AuctionBo.getAuctionState(auction) != AuctionBo.AuctionState.Preview;
    }

    /**
     * Fills the parts shared by all three entry points. Glide loads the first image with a square
     * placeholder scaled by SmartScale, caches both the original and the resized image on disk,
     * and crops it to fill the image view.
     */
    private void setAuctionInfo(Auction auction) {
        Glide.with(getContext())
                .load(Api.firstImageApi(auction.getImgs()))
                .placeholder(PlaceHolder.getPlaceHolder(SmartScale.len(200), SmartScale.len(200), 0.6f))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .centerCrop()
                .into(auctionImg);
        auctionTitle.setText(auction.getTitle());
        indicator.setVisibility(VISIBLE);
        // The badge is chosen from the auction type, and any auction that is neither rebate nor
        // guess gets the treasure badge.
        if (AuctionBo.isRebateAuction(auction)) {
            indicator.setImageResource(R.drawable.subscript_rebate);
        } else if (AuctionBo.isGuessAuction(auction)) {
            indicator.setImageResource(R.drawable.subscript_guess);
        } else {
            indicator.setImageResource(R.drawable.subscript_treasure);
        }
        auctionPv.setText(AucIntroUtils.getPVDescription(auction));
    }

    private void setAuctionPrice(Auction auction) {
        auctionPrice.setText(AucIntroUtils.getDetailPriceDescription(getContext(), auction));
    }

    private void setOrderPrice(Order order) {
        // Shows the final deal price of the order in bold title color, in place of the auction's
        // price description.
        Font font = new Font(String.format("成交价 %s元", MoneyFormatter.formatMoney(order.getPrice())));
        auctionPrice.setText(font.bold().color(getContext(), R.color.text_title).toSpannable());
    }

    /**
     * Makes both countdown texts visible every time, because the tick handler calls this too, and
     * fills them from AuctionBo for the current moment.
     */
    private void setAuctionTimeStatus(Auction auction) {
        auctionTimeStatus.setVisibility(VISIBLE);
        auctionRemindTime.setVisibility(VISIBLE);
        auctionTimeStatus.setText(AuctionBo.getRemindTimeIndicator(auction));
        auctionRemindTime.setText(AuctionBo.getRemindingTime(auction));
    }
}
