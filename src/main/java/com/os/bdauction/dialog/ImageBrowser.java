/*
 * A full-screen dialog that pages through images given by URL. The constructor inflates and binds
 * the layout. setImageUrlList then fills the pager, attaches the indicator and jumps to the start
 * page, returning this so show can be chained. Each page comes from the function returned by
 * getImageItemSupplier, which inflates a PhotoView and loads one URL into it with Glide.
 */
package com.os.bdauction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.os.bdauction.R;
import com.os.bdauction.adapter.StaticPagerAdapter;
import com.os.bdauction.widget.CircleViewPagerIndicator;

import java.util.List;

import rx.functions.Func2;

public class ImageBrowser extends Dialog{
    @Bind(R.id.image_browser_view_pager)
    ViewPager mViewPager;

    @Bind(R.id.image_browser_view_pager_indicator)
    CircleViewPagerIndicator mViewPagerIndicator;

    public ImageBrowser(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        setContentView(R.layout.dialog_image_browser);
        ButterKnife.bind(this);
    }

    public ImageBrowser setImageUrlList(List<String> images, int curPos) {
        mViewPager.setAdapter(new StaticPagerAdapter<>(images, getImageItemSupplier()));
        // Attached after the adapter, so the pager already has its pages when the indicator is
        // linked.
        mViewPagerIndicator.setViewPager(mViewPager);
        // false jumps without a scroll animation; with curPos 2 the third image opens first.
        // ViewPager clamps an out-of-range position to the first or last page.
        mViewPager.setCurrentItem(curPos, false);
        return this;
    }

    @NonNull
    public Func2<Context, String, View> getImageItemSupplier() {
        return (context, imageUrl) -> {
            // Inflated with no parent; the adapter receives the view and places it.
            View view = View.inflate(context, R.layout.widget_photo_view, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.image_browser_photo_item);
            // enable switches on the PhotoView's gesture handling.
            photoView.enable();
            // ALL caches both the downloaded and the resized image on disk. dontAnimate shows the
            // loaded image without a fade from the placeholder. fitCenter scales the whole image
            // to fit inside the view.
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .fitCenter()
                    .into(photoView);
            return view;
        };
    }


}
