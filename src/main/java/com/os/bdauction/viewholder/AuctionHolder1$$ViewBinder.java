/*
 * Connects an AuctionHolder1 to the views in its row layout. bind looks up each of the sixteen
 * view fields by resource id under the given source and assigns it, and unbind sets the same
 * sixteen fields back to null. ButterKnife.bind(this, root) in AuctionHolder1.onViewCreated finds
 * this class by name and calls bind, so the fields are set before refresh reads them. Any field
 * added to the holder with @Bind needs a matching lookup in bind and a matching clear in unbind,
 * or it stays null or keeps its view.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class AuctionHolder1$$ViewBinder<T extends AuctionHolder1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each view is first found and then cast
        // in a separate step, and both steps carry the field's name for their error message.
        View view;
        // findRequiredView fails with an error naming 'mImage0' if the id is absent under source;
        // it does not return null. A layout missing any of these ids therefore fails here at bind
        // time rather than later in refresh.
        view = finder.findRequiredView(source, R.id.holder_auction_image0, "field 'mImage0'");
        // castView converts the found View to the field's declared type, here ImageView. A layout
        // that uses an incompatible widget class for this id fails at this point.
        target.mImage0 = finder.castView(view, R.id.holder_auction_image0, "field 'mImage0'");
        view = finder.findRequiredView(source, R.id.holder_auction_image1, "field 'mImage1'");
        target.mImage1 = finder.castView(view, R.id.holder_auction_image1, "field 'mImage1'");
        view = finder.findRequiredView(source, R.id.holder_auction_image2, "field 'mImage2'");
        target.mImage2 = finder.castView(view, R.id.holder_auction_image2, "field 'mImage2'");
        view = finder.findRequiredView(source, R.id.holder_auction_flags_money, "field 'mImageMoney'");
        target.mImageMoney = finder.castView(view, R.id.holder_auction_flags_money, "field 'mImageMoney'");
        view = finder.findRequiredView(source, R.id.holder_auction_flags_coupon, "field 'mImageCoupon'");
        target.mImageCoupon = finder.castView(view, R.id.holder_auction_flags_coupon, "field 'mImageCoupon'");
        view = finder.findRequiredView(source, R.id.holder_auction_title_tv, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.holder_auction_title_tv, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.holder_auction_intro_tv, "field 'mIntroTv'");
        target.mIntroTv = finder.castView(view, R.id.holder_auction_intro_tv, "field 'mIntroTv'");
        view = finder.findRequiredView(source, R.id.holder_auction_status_tv, "field 'mStatusTv'");
        target.mStatusTv = finder.castView(view, R.id.holder_auction_status_tv, "field 'mStatusTv'");
        view = finder.findRequiredView(source, R.id.holder_auction_guess_times_tv, "field 'mGuessTimesTv'");
        target.mGuessTimesTv = finder.castView(view, R.id.holder_auction_guess_times_tv, "field 'mGuessTimesTv'");
        // The two RelativeLayout fields are containers that AuctionHolder1 shows or hides as whole
        // blocks. The text views inside them are looked up separately below.
        view = finder.findRequiredView(source, R.id.holder_auction_bid_end_rl, "field 'mBidEndRl'");
        target.mBidEndRl = finder.castView(view, R.id.holder_auction_bid_end_rl, "field 'mBidEndRl'");
        view = finder.findRequiredView(source, R.id.holder_auction_auctioning_rl, "field 'mAuctioningRl'");
        target.mAuctioningRl = finder.castView(view, R.id.holder_auction_auctioning_rl, "field 'mAuctioningRl'");
        view = finder.findRequiredView(source, R.id.holder_auction_chengjiao_price_tv, "field 'mCjPriceTv'");
        target.mCjPriceTv = finder.castView(view, R.id.holder_auction_chengjiao_price_tv, "field 'mCjPriceTv'");
        view = finder.findRequiredView(source, R.id.holder_auction_bid_people_tv, "field 'mBidPeopleTv'");
        target.mBidPeopleTv = finder.castView(view, R.id.holder_auction_bid_people_tv, "field 'mBidPeopleTv'");
        view = finder.findRequiredView(source, R.id.holder_auction_wait_people_tv, "field 'mWaitPeopleTv'");
        target.mWaitPeopleTv = finder.castView(view, R.id.holder_auction_wait_people_tv, "field 'mWaitPeopleTv'");
        view = finder.findRequiredView(source, R.id.holder_auction_cur_price_tv, "field 'mCurPriceTv'");
        target.mCurPriceTv = finder.castView(view, R.id.holder_auction_cur_price_tv, "field 'mCurPriceTv'");
        view = finder.findRequiredView(source, R.id.holder_auction_deposit_tv, "field 'mDepositTv'");
        target.mDepositTv = finder.castView(view, R.id.holder_auction_deposit_tv, "field 'mDepositTv'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, every field is null, so refresh must not run on this target until bind has
        // been called again.
        target.mImage0 = null;
        target.mImage1 = null;
        target.mImage2 = null;
        target.mImageMoney = null;
        target.mImageCoupon = null;
        target.mTitleTv = null;
        target.mIntroTv = null;
        target.mStatusTv = null;
        target.mGuessTimesTv = null;
        target.mBidEndRl = null;
        target.mAuctioningRl = null;
        target.mCjPriceTv = null;
        target.mBidPeopleTv = null;
        target.mWaitPeopleTv = null;
        target.mCurPriceTv = null;
        target.mDepositTv = null;
    }
}
