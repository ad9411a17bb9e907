/*
 * Shows one order as a list row: the auction's first image, its title, the deal price, a
 * view-count description, a status text and a subscript marking the auction type. refresh fills
 * every view from the order and its auction, and sets a click that opens the order detail for the
 * order's id. onViewCreated must bind the views before refresh runs.
 */
package com.os.bdauction.viewholder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.os.bdauction.R;
import com.os.bdauction.activity.OrderDetailActivity;
import com.os.bdauction.bo.OrderBo;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.pojo.Order;
import com.os.bdauction.utils.Api;
import com.os.bdauction.utils.AucIntroUtils;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.PlaceHolder;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.viewholder.base.AbsViewHolder;

public class OrderListItemHolder extends AbsViewHolder<Order> {

    @Bind(R.id.holder_order_auction_img)
    ImageView mAuctionImg;
    @Bind(R.id.holder_order_auction_indicator_img)
    ImageView mAuctionIndicatorImg;
    @Bind(R.id.holder_order_title)
    TextView mTitle;
    @Bind(R.id.holder_order_price_tv)
    TextView mPriceTv;
    @Bind(R.id.holder_order_pv_tv)
    TextView mPvTv;
    @Bind(R.id.order_status)
    TextView mOrderStatus;

    @Override
    public void refresh(final Order order) {
        // The placeholder is a square whose side is 150 units scaled by SmartScale.len.
        Glide.with(getContext()).load(Api.firstImageApi(order.getAuction().getImgs()))
                .placeholder(PlaceHolder.getPlaceHolder(SmartScale.len(150), SmartScale.len(150), 0.6f))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(mAuctionImg);

        mTitle.setText(order.getAuction().getTitle());
        // Only the amount is bold; the label in front of it stays plain.
        mPriceTv.setText(new SpannableStringBuilder("成交价  ")
                .append(new Font(MoneyFormatter.formatMoney(order.getPrice()) + "元").bold().toSpannable()));
        mPvTv.setText(AucIntroUtils.getPVDescription(order.getAuction()));
        // Paid orders show their status in grey, and unpaid ones in the highlight color.
        mOrderStatus.setTextColor(OrderBo.hasPayForOrder(order) ? Resources.color(R.color.text_grey) :
                Resources.color(R.color.highlight));
        mOrderStatus.setText(order.getStatus().description());

        // The order's raw type code is compared with the Rebate and Guess codes; any other value
        // keeps the treasure subscript.
        int indicator = R.drawable.subscript_treasure;
        if (order.getAuctionType() == AuctionType.Rebate.code) {
            indicator = R.drawable.subscript_rebate;
        } else if (order.getAuctionType() == AuctionType.Guess.code) {
            indicator = R.drawable.subscript_guess;
        }
        mAuctionIndicatorImg.setImageResource(indicator);

        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order id is passed, so the detail screen works from the id rather than
                // from this Order object.
                OrderDetailActivity.startForShowOrderDetail(getContext(), order.getId());
            }
        });
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        ButterKnife.bind(this, view);
    }
}
