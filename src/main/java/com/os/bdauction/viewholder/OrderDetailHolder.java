/*
 * Fills one order row from an Order. An OrderPresenter supplies the price and status text, and its
 * AuctionPresenter supplies the first image, title, bid-count text and whether the auction has
 * finished. The finished flag sets the enabled state of the texts and payment indicators, and the
 * auction's coupon constraint decides which indicator stays visible. Views are bound in the
 * constructor, so the fields are set before the first refresh.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.modalpresenter.AuctionPresenter;
import com.os.bdauction.modalpresenter.OrderPresenter;
import com.os.bdauction.pojo.Order;
import com.os.bdauction.utils.ImageLoader;

public class OrderDetailHolder extends BaseViewHolder<Order> {
    @Bind(R.id.holder_order_image)
    ImageView mImage;
    @Bind(R.id.holder_order_type_indicator_img)
    ImageView mTypeIndicatorImg;
    @Bind(R.id.holder_order_title_tv)
    TextView mTitleTv;
    @Bind(R.id.holder_order_intro_tv)
    TextView mIntroTv;
    @Bind(R.id.holder_order_times_tv)
    TextView mTimesTv;
    @Bind(R.id.holder_order_status_tv)
    TextView mStatusTv;
    @Bind(R.id.layout_auction_indicator_coupon)
    ImageView mAuctionIndicatorCoupon;
    @Bind(R.id.layout_auction_indicator_money)
    ImageView mAuctionIndicatorMoney;

    /**
     * Binding runs here at construction instead of waiting for a separate onViewCreated call, so
     * refresh can be used right after the holder is built.
     */
    public OrderDetailHolder(View itemView) {
        super();
        this.onViewCreated(itemView);
    }

    /**
     * The position is not used; the row depends only on the order.
     */
    @Override
    public void refresh(View view, Order order, int position) {
        this.refresh(view, order);
    }

    /**
     * The view argument is used only for its Context when loading the image; every other update
     * goes through the bound fields.
     */
    public void refresh(View view, Order order) {
        OrderPresenter orderPresenter = new OrderPresenter(order);

        mTitleTv.setText(orderPresenter.getPriceDescription());
        mStatusTv.setText(orderPresenter.getColorfulStatusDescription());

        AuctionPresenter auctionPresenter = orderPresenter.getAuctionPresenter();
        ImageLoader.loadImage(view.getContext(), auctionPresenter.getAuctionFirstImage())
                .centerCrop().into(mImage);

        // Finished auctions get setEnabled(true) on the title, times and intro texts and on the
        // remaining indicators; for an unfinished auction all of them get setEnabled(false).
        boolean isFinished = auctionPresenter.isFinished();

        mTitleTv.setEnabled(isFinished);
        mTimesTv.setText(auctionPresenter.getOrderBidTimesDescription());
        mTimesTv.setEnabled(isFinished);
        mIntroTv.setText(auctionPresenter.getTitle());
        mIntroTv.setEnabled(isFinished);

        // The type indicator is hidden for every order.
        mTypeIndicatorImg.setVisibility(View.GONE);

        // NO_CONSTRAINT keeps both indicators and sets their enabled state; ONLY_COUPON hides the
        // money indicator; EXCEPT_COUPON hides the coupon indicator. A value not listed leaves
        // both indicators as they were.
        switch (order.getAuction().getUseCouponConstraint()) {
            case NO_CONSTRAINT:
                mAuctionIndicatorCoupon.setEnabled(isFinished);
                mAuctionIndicatorMoney.setEnabled(isFinished);
                break;
            case ONLY_COUPON:
                mAuctionIndicatorMoney.setVisibility(View.GONE);
                mAuctionIndicatorCoupon.setEnabled(isFinished);
                break;
            case EXCEPT_COUPON:
                mAuctionIndicatorCoupon.setVisibility(View.GONE);
                mAuctionIndicatorMoney.setEnabled(isFinished);
                break;
        }
    }

    @Override
    public void onViewCreated(View itemView) {
        super.onViewCreated(itemView);
        ButterKnife.bind(this, itemView);

    }
}
