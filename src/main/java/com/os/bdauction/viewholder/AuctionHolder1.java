/*
 * Fills one auction list row from an Auction. refresh wraps the item in an AuctionPresenter, and
 * three private helpers set the flag icons, the status-specific count and price block, and up to
 * three thumbnails. refresh itself sets the title, intro, status text and row click. onViewCreated
 * binds the views and must run before refresh. Each helper first hides every view it manages and
 * then shows only what the current item needs, so nothing shown for an earlier item carries over.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.modalpresenter.AuctionPresenter;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.ImageLoader;
import com.os.bdauction.utils.MoneyFormatter;

public class AuctionHolder1 extends BaseViewHolder<Auction> {
    @Bind(R.id.holder_auction_image0)
    ImageView mImage0;
    @Bind(R.id.holder_auction_image1)
    ImageView mImage1;
    @Bind(R.id.holder_auction_image2)
    ImageView mImage2;
    @Bind(R.id.holder_auction_flags_money)
    ImageView mImageMoney;
    @Bind(R.id.holder_auction_flags_coupon)
    ImageView mImageCoupon;
    @Bind(R.id.holder_auction_title_tv)
    TextView mTitleTv;
    @Bind(R.id.holder_auction_intro_tv)
    TextView mIntroTv;
    @Bind(R.id.holder_auction_status_tv)
    TextView mStatusTv;
    @Bind(R.id.holder_auction_guess_times_tv)
    TextView mGuessTimesTv;
    @Bind(R.id.holder_auction_bid_end_rl)
    RelativeLayout mBidEndRl;
    @Bind(R.id.holder_auction_auctioning_rl)
    RelativeLayout mAuctioningRl;
    @Bind(R.id.holder_auction_chengjiao_price_tv)
    TextView mCjPriceTv;
    @Bind(R.id.holder_auction_bid_people_tv)
    TextView mBidPeopleTv;
    @Bind(R.id.holder_auction_wait_people_tv)
    TextView mWaitPeopleTv;
    @Bind(R.id.holder_auction_cur_price_tv)
    TextView mCurPriceTv;
    @Bind(R.id.holder_auction_deposit_tv)
    TextView mDepositTv;

    @Override
    public void onViewCreated(View root) {
        super.onViewCreated(root);
        ButterKnife.bind(this, root);
    }

    @Override
    public void refresh(View root, Auction item, int position) {
        // A new presenter is built on each refresh, so every presenter-derived value comes from
        // the current item.
        AuctionPresenter auctionPresenter = new AuctionPresenter(item);
        setFlagsImg(auctionPresenter);
        setTimesAndPeopleTv(item);

        // enabled is the negation of isFinished. It sets the enabled state of both the title and
        // the intro text, so a finished auction shows both as disabled.
        boolean enabled;
        if (!auctionPresenter.isFinished()) {
            enabled = true;
        } else {
            enabled = false;
        }

        mTitleTv.setText(auctionPresenter.getPriceIntro());
        mTitleTv.setEnabled(enabled);

        // The intro's maxEms starts at 13. It gains 1 when getAaa() is non-zero, 1 for any status
        // but PreView, and 2 for a PreView item that is not a purchase. The last two conditions
        // exclude each other, so the value tops out at 15. For example, an Auctioning item with
        // getAaa() 1 gets 13+1+1 = 15, while a purchased PreView item with getAaa() 0 stays at 13.
        int maxEms = 13;
        if (auctionPresenter.getAaa() != 0) {
            maxEms += 1;
        }

        if (item.getStatus() != AuctionStatus.PreView) {
            maxEms += 1;
        }

        if (item.getStatus() == AuctionStatus.PreView && !item.isPurchase()) {
            maxEms += 2;
        }

        mIntroTv.setMaxEms(maxEms);
        mIntroTv.setText(auctionPresenter.getTitle());
        mIntroTv.setEnabled(enabled);

        mStatusTv.setText(auctionPresenter.getColorfulStatusDescription());

        setImagsShow(auctionPresenter);

        // The click listener is replaced on every refresh, so a tap opens the detail for the item
        // currently shown.
        root.setOnClickListener(auctionPresenter.onClickForShowDetail());
    }

    /**
     * Shows as many image slots as the presenter reports images, capped at three. A size of 1
     * fills slot 0, and 2 fills slots 0 and 1. A size above 2, such as 5, fills all three slots
     * with images 0 to 2, and the rest are not shown.
     */
    private void setImagsShow(AuctionPresenter auctionPresenter) {
        // All three slots are hidden first, so a size of 0 shows no image and a smaller count
        // never leaves an earlier slot visible.
        mImage0.setVisibility(View.GONE);
        mImage1.setVisibility(View.GONE);
        mImage2.setVisibility(View.GONE);
        switch (auctionPresenter.getAuctionImgsSize()) {
            case 0:
                break;
            case 1:
                mImage0.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mImage0.getContext(), auctionPresenter.getAuctionImages(0))
                        .centerCrop()
                        .into(mImage0);
                break;
            case 2:
                mImage0.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mImage0.getContext(), auctionPresenter.getAuctionImages(0))
                        .centerCrop()
                        .into(mImage0);
                mImage1.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mImage1.getContext(), auctionPresenter.getAuctionImages(1))
                        .centerCrop()
                        .into(mImage1);
                break;
            default:
                mImage0.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mImage0.getContext(), auctionPresenter.getAuctionImages(0))
                        .centerCrop()
                        .into(mImage0);
                mImage1.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mImage1.getContext(), auctionPresenter.getAuctionImages(1))
                        .centerCrop()
                        .into(mImage1);
                mImage2.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mImage2.getContext(), auctionPresenter.getAuctionImages(2))
                        .centerCrop()
                        .into(mImage2);
                break;
        }
    }

    /**
     * Picks the statistics block from the auction status. A status not named in the switch leaves
     * the guess count and both blocks hidden. Each value goes through MoneyFormatter and is
     * wrapped in a fixed label and unit.
     */
    private void setTimesAndPeopleTv(Auction item) {
        mGuessTimesTv.setVisibility(View.GONE);
        mBidEndRl.setVisibility(View.GONE);
        mAuctioningRl.setVisibility(View.GONE);
        AuctionStatus auctionStatus = item.getStatus();
        switch (auctionStatus) {
            case PreView:
                mGuessTimesTv.setVisibility(View.VISIBLE);
                mGuessTimesTv.setText("已竞猜 " + MoneyFormatter.formatMoney(item.getGueCnt()) + "次");
                break;
            case Auctioning:
                mAuctioningRl.setVisibility(View.VISIBLE);
                mWaitPeopleTv.setText("待出价 " + MoneyFormatter.formatMoney(item.getUserCnt()) + "人");
                mCurPriceTv.setText("当前价 " + MoneyFormatter.formatMoney(item.getCurPrice()) + "元");
                mDepositTv.setText("保证金 " + MoneyFormatter.formatMoney(item.getRebateDeposit()) + "元");
                break;
            case Deal:
                // A Deal where either count is non-zero shows the deal price and bidder count. A
                // Deal where both counts are zero falls back to the same guess-count line as
                // PreView.
                if (item.getRetbidCnt() != 0 || item.getBidCnt() != 0) {
                    mBidEndRl.setVisibility(View.VISIBLE);
                    // The deal price's visibility is set here because the PassIn branch hides it
                    // inside the same shared block.
                    mCjPriceTv.setVisibility(View.VISIBLE);
                    mCjPriceTv.setText("成交价 " + MoneyFormatter.formatMoney(item.getCurPrice()) + "元");
                    mBidPeopleTv.setText("已出价 " + MoneyFormatter.formatMoney(item.getRetbidCnt()) + "人");
                } else {
                    mGuessTimesTv.setVisibility(View.VISIBLE);
                    mGuessTimesTv.setText("已竞猜 " + MoneyFormatter.formatMoney(item.getGueCnt()) + "次");
                }
                break;
            case PassIn:
                mBidEndRl.setVisibility(View.VISIBLE);
                // PassIn reuses the bid-end block but hides the deal price, leaving only the
                // bidder count.
                mCjPriceTv.setVisibility(View.GONE);
                mBidPeopleTv.setText("已出价 " + MoneyFormatter.formatMoney(item.getRetbidCnt()) + "人");
                break;
        }
    }

    /**
     * Maps getAaa() to the two flag icons: 0 shows both, 1 only the coupon icon, and 2 only the
     * money icon. Any other value leaves both hidden by the reset.
     */
    private void setFlagsImg(AuctionPresenter auctionPresenter) {
        mImageMoney.setVisibility(View.GONE);
        mImageCoupon.setVisibility(View.GONE);
        switch (auctionPresenter.getAaa()) {
            case 0:
                mImageMoney.setVisibility(View.VISIBLE);
                mImageCoupon.setVisibility(View.VISIBLE);
                break;
            case 1:
                mImageCoupon.setVisibility(View.VISIBLE);
                break;
            case 2:
                mImageMoney.setVisibility(View.VISIBLE);
                break;
        }
    }
}
