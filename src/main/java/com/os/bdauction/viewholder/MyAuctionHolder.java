/*
 * Fills one entry of the user's own auction list from a UserAuction, mainly through an
 * AuctionPresenter built on the wrapped auction. onViewCreated binds the views through
 * ButterKnife. refresh then sets the price and times text, the "out" marker, the image, the
 * payment indicators and the rebate row. What the rebate row and its button show depends on two
 * things: whether the auction is finished, and whether the user is out.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.activity.OrderDetailActivity;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.modalpresenter.AuctionPresenter;
import com.os.bdauction.pojo.UserAuction;
import com.os.bdauction.utils.ImageLoader;
import com.os.bdauction.utils.MoneyFormatter;

public class MyAuctionHolder extends BaseViewHolder<UserAuction> {
    @Bind(R.id.holder_auction_image)
    ImageView mImage;
    @Bind(R.id.holder_auction_type_indicator_img)
    ImageView mTypeIndicatorImg;
    @Bind(R.id.holder_auction_out_indicator_view)
    TextView mOutIndicatorView;
    @Bind(R.id.holder_auction_title_tv)
    TextView mTitleTv;
    @Bind(R.id.holder_auction_intro_tv)
    TextView mIntroTv;
    @Bind(R.id.holder_auction_times_tv)
    TextView mTimesTv;
    @Bind(R.id.holder_auction_status_tv)
    TextView mStatusTv;
    @Bind(R.id.rl_layout_holder_auction_rebate)
    RelativeLayout mRLDisplayActionAgainView;
    @Bind(R.id.holder_auction_divider)
    View mHolderDividerView;
    @Bind(R.id.holder_auction_title_rebate_info)
    TextView mAuctionRebateInfo;
    @Bind(R.id.btn_holder_auction_my_rebate)
    Button mBtnHolderActionMyRebate;

    @Bind(R.id.layout_auction_indicator_coupon)
    ImageView mMyRebateUseCouponIndicator;

    @Bind(R.id.layout_auction_indicator_money)
    ImageView mMyRebateUseMoneyIndicator;

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void refresh(View holder, UserAuction userAuction, int position) {
        mTypeIndicatorImg.setVisibility(View.INVISIBLE);
        // The presenter wraps the auction inside the UserAuction; the deal price and order used
        // below come from the UserAuction itself.
        AuctionPresenter auctionPresenter = new AuctionPresenter(userAuction.getAuction());
        boolean isLive = !auctionPresenter.isFinished();
        if (isLive) {
            mTitleTv.setText(auctionPresenter.getMyRebateCurrentPriceDescription());
        } else {
            // For a finished auction the user is not out of, the title shows the UserAuction's own
            // price through MoneyFormatter between the "成交价 " prefix and the "元" suffix; otherwise
            // it shows the presenter's rebate price text.
            mTitleTv.setText(auctionPresenter.isMyselfOut()
                    ? auctionPresenter.getMyRebateCurrentPriceDescription()
                    : "成交价 " + MoneyFormatter.formatMoney(userAuction.getPrice()) + "元");
        }
        mTitleTv.setEnabled(isLive);
        mIntroTv.setText(auctionPresenter.getTitle());
        mTimesTv.setText(auctionPresenter.getMyRebateTimesDescription());
        mTimesTv.setEnabled(isLive);
        mStatusTv.setVisibility(View.GONE);
        // INVISIBLE keeps the marker's space in the layout when the user is not out.
        mOutIndicatorView.setVisibility(auctionPresenter.isMyselfOut() ? View.VISIBLE : View.INVISIBLE);
        ImageLoader.loadImage(mImage.getContext(), auctionPresenter.getAuctionFirstImage())
                .centerCrop()
                .into(mImage);
        holder.setOnClickListener(auctionPresenter.onClickForShowDetail());

        // Each case sets the visibility of both indicators and enables only the visible ones by
        // isLive, so no earlier refresh state decides what is shown. A null constraint throws
        // NullPointerException here.
        switch (userAuction.getAuction().getUseCouponConstraint()) {
            case NO_CONSTRAINT:
                mMyRebateUseCouponIndicator.setVisibility(View.VISIBLE);
                mMyRebateUseMoneyIndicator.setVisibility(View.VISIBLE);
                mMyRebateUseCouponIndicator.setEnabled(isLive);
                mMyRebateUseMoneyIndicator.setEnabled(isLive);
                break;
            case ONLY_COUPON:
                mMyRebateUseMoneyIndicator.setVisibility(View.GONE);
                mMyRebateUseCouponIndicator.setVisibility(View.VISIBLE);
                mMyRebateUseCouponIndicator.setEnabled(isLive);
                break;
            case EXCEPT_COUPON:
                mMyRebateUseCouponIndicator.setVisibility(View.GONE);
                mMyRebateUseMoneyIndicator.setVisibility(View.VISIBLE);
                mMyRebateUseMoneyIndicator.setEnabled(isLive);
                break;
        }
        // Finished auctions always show the divider and rebate row and restyle the button. The
        // button then either opens rebate detail, when the user is out or the status is Withdraw,
        // or opens the order.
        if (auctionPresenter.isFinished()) {
            mHolderDividerView.setVisibility(View.VISIBLE);
            mRLDisplayActionAgainView.setVisibility(View.VISIBLE);
            mBtnHolderActionMyRebate.setBackgroundResource(R.drawable.btn_order_or_rebeat_bg);
            mBtnHolderActionMyRebate.setTextColor(mRLDisplayActionAgainView.getResources().getColor(R.color.text_black));
            if (auctionPresenter.isMyselfOut() || (auctionPresenter.getAuctionStatus() == AuctionStatus.Withdraw)) {
                mBtnHolderActionMyRebate.setText("获利明细");
                mAuctionRebateInfo.setText(auctionPresenter.getPriceIntro());
                mBtnHolderActionMyRebate
                        .setOnClickListener(auctionPresenter.onClickForRebateDetail());
            } else {
                mBtnHolderActionMyRebate.setText("查看订单");
                mAuctionRebateInfo.setText(auctionPresenter.getPriceIntro());
                // The order id is read when the button is clicked, not when the row is refreshed.
                mBtnHolderActionMyRebate.setOnClickListener((v) -> OrderDetailActivity.startForShowOrderDetail(v.getContext(), userAuction.getOrder().getId()));
            }
        } else {
            // For a live auction the row and divider appear only when the user is out. In that
            // case the button opens the same detail screen as tapping the whole item.
            mHolderDividerView.setVisibility(auctionPresenter.isMyselfOut() ? View.VISIBLE : View.GONE);
            mRLDisplayActionAgainView.setVisibility(auctionPresenter.isMyselfOut() ? View.VISIBLE : View.GONE);
            if (auctionPresenter.isMyselfOut()) {
                mAuctionRebateInfo.setText(auctionPresenter.getPriceIntro());
                mBtnHolderActionMyRebate.setOnClickListener(auctionPresenter.onClickForShowDetail());
            }
        }
    }
}
