/*
 * Builds the pager page for one banner. It inflates an image view, loads the banner's picture
 * center-cropped, sends a tap to BannerBo with the banner, and sizes the view to fill the page.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.os.bdauction.bo.BannerBo;
import com.os.bdauction.pojo.Banner;
import com.os.bdauction.utils.Api;
import com.os.bdauction.utils.ImageLoader;

import rx.functions.Func2;

class BannerAdapterItem implements Func2<Context, Banner, View> {
    @Override
    public View call(Context context, Banner banner) {
        ImageView view = (ImageView) View.inflate(context, com.os.bdauction.R.layout.widget_image_view, null);
        view.setClickable(false);
        view.setOnClickListener(v -> {
            BannerBo.dispatchBanner(v.getContext(), banner);
        });

        // The picture field is turned into a full request address by Api before it is loaded.
        ImageLoader.loadImage(context, Api.imageRequestApi(banner.getPicture()))
                .centerCrop()
                .into(view);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        // -1 is MATCH_PARENT, so the image fills the page in both directions.
        params.width = -1;
        params.height = -1;
        view.setLayoutParams(params);
        return view;
    }
}
