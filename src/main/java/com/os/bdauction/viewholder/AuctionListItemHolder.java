/*
 * Shows one auction as a list row: a full-width product image, an intro view, a type indicator
 * and, for rebate auctions only, a banner with the next rebate or an ended label. onViewCreated
 * binds the views and sizes the image once. refresh then fills the row for each auction and sets a
 * click that opens the detail screen for its type. The nested Type enum holds each type's screen,
 * banner visibility and indicator, and parse picks the entry for an auction.
 */
package com.os.bdauction.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.os.bdauction.R;
import com.os.bdauction.activity.GuessAuctionDetailActivity;
import com.os.bdauction.activity.RebateAuctionDetailActivity;
import com.os.bdauction.activity.TreasureAuctionDetailActivity;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.ActivityChanger;
import com.os.bdauction.utils.Api;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.PlaceHolder;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.utils.VFormatter;
import com.os.bdauction.viewholder.base.AbsViewHolder;
import com.os.bdauction.widget.AucIntroView;
import com.simpleguava.base.Predicate;
import com.simpleguava.collect.FluentIterable;

public class AuctionListItemHolder extends AbsViewHolder<Auction> {

    /**
     * Image height as a fraction of its width: on a 1080-pixel-wide screen the image is 1080 by
     * (int)(1080 * 0.666) = 719 pixels.
     */
    private static final float HEIGHT_WIDTH_RATIO = 0.666f;

    @Bind(R.id.view_auction_item_indicator_img)
    ImageView mIndicator;
    @Bind(R.id.view_auction_item_product_img)
    ImageView mProductImage;
    @Bind(R.id.view_auction_item_banner_only_rebate_tv)
    TextView mBannerView;
    @Bind(R.id.view_auction_item_intro_view)
    AucIntroView mAucIntroView;

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // Binding must come before the sizing below, because mProductImage stays null until
        // ButterKnife sets it.
        ButterKnife.bind(this, view);
        VFormatter.view()
                .widthWithoutTransformSize(SmartScale.screenWidth())
                .heightWithoutTransformSize((int) (SmartScale.screenWidth() * HEIGHT_WIDTH_RATIO))
                .apply(mProductImage);
    }


    @Override
    public void refresh(final Auction auction) {
        // The placeholder has the same width and height as the image sized in onViewCreated, so
        // the row keeps its size while the picture loads.
        Glide.with(getContext()).load(Api.firstImageApi(auction.getImgs()))
                .placeholder(PlaceHolder.getPlaceHolder(SmartScale.screenWidth(),
                        (int) (SmartScale.screenWidth() * HEIGHT_WIDTH_RATIO)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(mProductImage);
        mAucIntroView.setAuction(auction);

        // parse returns null for a type with no Type entry. In that case only the image and intro
        // view are updated, and the banner, indicator and click listener are left as they were.
        final Type type = Type.parse(auction.getType());
        if (type != null) {
            mBannerView.setVisibility(type.bannerVisibility);
            // Of the three entries only Rebate has a visible banner, so the color and text are
            // computed just for rebate auctions.
            if (type.bannerVisibility == View.VISIBLE) {
                boolean isAuctionFinished = AuctionBo.isAuctionFinished(auction);
                int color = isAuctionFinished ?
                        Resources.color(R.color.bg_auction_finished) :
                        Resources.color(R.color.highlight);
                mBannerView.setBackgroundColor(color);

                double rebate = AuctionBo.computeNextRebate(auction);
                mBannerView.setText(getBannerText(isAuctionFinished, rebate));
            }
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setImageResource(type.indicator);

            getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The auction object itself travels to the detail screen under the
                    // "extra_auction" key.
                    ActivityChanger.from(getContext()).with("extra_auction", auction).to(type.dst);
                }
            });
        }


    }

    /**
     * Returns the grey ended label when the auction is finished. Otherwise it returns white text
     * with the rebate formatted by MoneyFormatter, placed between the fixed prefix and the 元 unit.
     */
    private CharSequence getBannerText(boolean isAuctionFinished, double rebate) {
        return isAuctionFinished ?
                new Font("已结束").color(getContext(), R.color.text_grey).toSpannable() :
                new Font("出价即得  " + MoneyFormatter.formatMoney(rebate) + "元").color(getContext(), R.color.text_white).toSpannable();
    }

    /**
     * Maps each auction type to its detail screen, banner visibility and indicator image.
     */
    private enum Type {
        Treasure(AuctionType.Treasure, TreasureAuctionDetailActivity.class, View.GONE, R.drawable.indicator_treasure),
        Rebate(AuctionType.Rebate, RebateAuctionDetailActivity.class, View.VISIBLE, R.drawable.indicator_rebate),
        Guess(AuctionType.Guess, GuessAuctionDetailActivity.class, View.GONE, R.drawable.indicator_guess);

        final AuctionType code;
        final Class<? extends Activity> dst;
        final int bannerVisibility;
        final int indicator;

        Type(AuctionType code, Class<? extends Activity> dst, int bannerVisibility, int indicator) {
            this.code = code;
            this.dst = dst;
            this.bannerVisibility = bannerVisibility;
            this.indicator = indicator;
        }


        /**
         * Scans the entries in declaration order and returns the first whose code is the same
         * constant as type, or null if none matches; a null type therefore also yields null.
         */
        static Type parse(final AuctionType type) {
            return FluentIterable.of(Type.values()).firstMatch(new Predicate<Type>() {
                @Override
                public boolean apply(Type input) {
                    return input.code == type;
                }
            }).orNull();
        }
    }
}
