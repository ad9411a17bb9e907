/*
 * Fills one auction list item from an Auction. onViewCreated binds the layout's views into the
 * annotated fields through ButterKnife. refresh is called later for each item: it wraps the
 * auction in an AuctionPresenter and copies its texts, first image, click handler and payment
 * indicators into those views. refresh needs onViewCreated to have run first, because every field
 * is null until then.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.modalpresenter.AuctionPresenter;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.ImageLoader;

public class IndexAuctionHolder extends BaseViewHolder<Auction> {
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

    @Bind(R.id.layout_auction_indicator_coupon)
    ImageView mAuctionIndicatorCoupon;

    @Bind(R.id.layout_auction_indicator_money)
    ImageView mAuctionIndicatorMoney;

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void refresh(View holder, Auction auction, int position) {
        // A fresh presenter is built on every call, so nothing derived from a previous auction
        // survives into this refresh.
        AuctionPresenter presenter = new AuctionPresenter(auction);

        mStatusTv.setText(presenter.getColorfulStatusDescription());
        mStatusTv.setVisibility(View.GONE);
        mOutIndicatorView.setVisibility(View.INVISIBLE);

        // Unfinished auctions leave the title, intro, times and indicator views enabled; finished
        // ones disable them all with this single flag.
        boolean isEnable = !presenter.isFinished();

        mTitleTv.setText(presenter.getMyRemindCurrentPriceDescription());
        mTitleTv.setEnabled(isEnable);

        mIntroTv.setText(presenter.getTitle());
        mIntroTv.setEnabled(isEnable);

        mTimesTv.setText(presenter.getMyRemindTimesDescription());
        mTimesTv.setEnabled(isEnable);

        mTypeIndicatorImg.setVisibility(View.GONE);

        // The image request is tied to mImage's context and cropped to fill the view.
        ImageLoader.loadImage(mImage.getContext(), presenter.getAuctionFirstImage())
                .centerCrop()
                .into(mImage);

        holder.setOnClickListener(presenter.onClickForShowDetail());

        // Both indicators are reset to visible before the switch, so an indicator hidden by an
        // earlier refresh does not stay hidden. The switch then hides the excluded one:
        // ONLY_COUPON leaves only the coupon icon, and EXCEPT_COUPON leaves only the money icon. A
        // constant not listed keeps both visible with their earlier enabled state, and a null
        // constraint throws NullPointerException at the switch.
        mAuctionIndicatorCoupon.setVisibility(View.VISIBLE);
        mAuctionIndicatorMoney.setVisibility(View.VISIBLE);
        switch (auction.getUseCouponConstraint()) {
            case NO_CONSTRAINT:
                mAuctionIndicatorCoupon.setEnabled(isEnable);
                mAuctionIndicatorMoney.setEnabled(isEnable);
                break;
            case ONLY_COUPON:
                mAuctionIndicatorMoney.setVisibility(View.GONE);
                mAuctionIndicatorCoupon.setEnabled(isEnable);
                break;
            case EXCEPT_COUPON:
                mAuctionIndicatorCoupon.setVisibility(View.GONE);
                mAuctionIndicatorMoney.setEnabled(isEnable);
                break;
        }
    }
}
