/*
 * Fills one order row in a list and makes it clickable. From the Order it builds an OrderPresenter
 * and that presenter's AuctionPresenter, then sets the click handler, price, bid-count and title
 * texts, status, first image and payment indicators. Views are bound in onViewCreated, which must
 * run before refresh. Whether the auction is finished decides the enabled state, and the coupon
 * constraint decides which indicator is shown.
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

public class OrderHolder extends BaseViewHolder<Order> {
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

    @Override
    public void onViewCreated(View itemView) {
        super.onViewCreated(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void refresh(View view, Order order, int position) {
        // A new presenter pair is built on every refresh, so nothing carries over from the order
        // the row showed before.
        OrderPresenter orderPresenter = new OrderPresenter(order);
        AuctionPresenter auctionPresenter = orderPresenter.getAuctionPresenter();

        // The click handler is replaced each time, so a recycled row acts on the order it now
        // shows.
        view.setOnClickListener(orderPresenter.onOrderClick());

        // true enables the texts and indicators below, false disables them; for example, an
        // unfinished auction gets setEnabled(false) on all three texts.
        boolean isFinished = auctionPresenter.isFinished();

        mTitleTv.setText(orderPresenter.getOrderPrice());
        mTitleTv.setEnabled(isFinished);
        mTimesTv.setText(auctionPresenter.getOrderBidTimesDescription());
        mTimesTv.setEnabled(isFinished);
        mIntroTv.setText(auctionPresenter.getTitle());
        mIntroTv.setEnabled(isFinished);

        // The type indicator is hidden for every order.
        mTypeIndicatorImg.setVisibility(View.GONE);

        mStatusTv.setText(orderPresenter.getColorfulStatusDescription());

        // Load Image
        ImageLoader.loadImage(mImage.getContext(), auctionPresenter.getAuctionFirstImage())
                .centerCrop().into(mImage);

        // Both indicators are made visible first because the switch below only hides one of them;
        // without this, a row that hid one for an earlier order would keep it hidden.
        mAuctionIndicatorMoney.setVisibility(View.VISIBLE);
        mAuctionIndicatorCoupon.setVisibility(View.VISIBLE);
        // ONLY_COUPON hides the money indicator and EXCEPT_COUPON hides the coupon one;
        // NO_CONSTRAINT keeps both, each enabled only when the auction is finished.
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
}
