/*
 * Renders an auction item's pictures and its name/value properties as two stacked lists.
 * setAucDetail empties both containers, then adds a Glide-loaded ImageView plus a spacer for every
 * image URL, and an inflated key-value row plus a thin divider for every property. Both passes run
 * synchronously on the calling thread, so like any view change it belongs on the main thread.
 * Tapping an image opens an ImageBrowser on that single URL.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.os.bdauction.R;
import com.os.bdauction.dialog.ImageBrowser;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.ProductProperty;
import com.os.bdauction.utils.Api;
import com.os.bdauction.utils.BDTransformationUtils;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.PlaceHolder;
import com.os.bdauction.utils.PrintError;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.utils.VFormatter;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ProductInfoView extends LinearLayout {

	@Bind(R.id.view_product_property_container)
	LinearLayout mPropertyContainer;
	@Bind(R.id.view_product_img_container)
	LinearLayout mImageContainer;

	public ProductInfoView(Context context) {
		this(context, null);
	}

	public ProductInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Orientation is set to vertical so that the inflated content stacks top to bottom.
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.view_product_info, this);
		if (isInEditMode())
			return;
		ButterKnife.bind(this);
	}

	/**
	 * Each row is followed by a divider one pixel high that spans the full width.
	 */
	final void addProductInfo(ProductProperty property) {
		mPropertyContainer.addView(getInfoView(property.getName(), property.getValue()));
		mPropertyContainer.addView(getDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);
	}

	/**
	 * Images take the full width, with height wrapping the loaded bitmap. Each one is followed by
	 * a spacer of SmartScale.len(20) in the divider color.
	 */
	private void addProductImage(View imageView) {
		mImageContainer.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mImageContainer.addView(getDivider(), ViewGroup.LayoutParams.MATCH_PARENT, SmartScale.len(20));
	}

	/**
	 * Calling this again replaces the earlier content instead of appending to it, because both
	 * containers are cleared first.
	 */
	public void setAucDetail(AucDetail aucDetail) {
		mPropertyContainer.removeAllViews();
		mImageContainer.removeAllViews();
		final List<String> images = aucDetail.getImages();
		final List<ProductProperty> properties = aucDetail.getProperties();

		// Schedulers.immediate keeps the subscription on the current thread, so every image is
		// added before the method returns. An error in this pass goes to PrintError.
		Observable.from(images)
				.subscribeOn(Schedulers.immediate())
				.forEach(s -> addProductImage(getProductImage(s)), new PrintError());

		// Each ProductProperty becomes one row in mPropertyContainer, in list order.
		Observable.from(properties)
				.subscribeOn(Schedulers.immediate())
				.forEach(this::addProductInfo);
	}

	private View getDivider() {
		final View divider = new View(getContext());
		divider.setBackgroundColor(Resources.color(R.color.divider));
		return divider;
	}

	/**
	 * The row is inflated with a null parent, so it gets its layout params when addView attaches
	 * it. Both labels get the custom typeface.
	 */
	private View getInfoView(String left, String right) {
		RelativeLayout layout = (RelativeLayout) View.inflate(getContext(), R.layout.view_part_product_info_kv, null);
		TextView leftTv = (TextView) layout.findViewById(R.id.view_info_part_product_left_tv);
		leftTv.setText(left);
		TextView rightTv = (TextView) layout.findViewById(R.id.view_info_part_product_right_tv);
		rightTv.setText(right);
		VFormatter.textView().typeface(FontManager.getCustomTypeFace(getContext())).apply(leftTv, rightTv);

		return layout;
	}

	/**
	 * Glide requests the URL rewritten by Api.imageRequestApi as a bitmap and shows a square,
	 * screen-width placeholder while it loads. It caches both source and result on disk and fits
	 * the image to the view's width. The click handler opens the browser on the original url at
	 * index 0.
	 */
	private View getProductImage(String url) {
		ImageView imageView = (ImageView) View.inflate(getContext(), R.layout.widget_image_view, null);
		imageView.setAdjustViewBounds(true);
		Glide.with(getContext()).load(Api.imageRequestApi(url)).asBitmap()
				.placeholder(PlaceHolder.getPlaceHolder(SmartScale.screenWidth(), SmartScale.screenWidth()))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.dontAnimate()
				.transform(new BDTransformationUtils.FitCenterWithWidthMatchParent(getContext()))
				.into(imageView);
		imageView.setOnClickListener(v -> new ImageBrowser(v.getContext()).setImageUrlList(Collections.singletonList(url), 0).show());
		return imageView;
	}

}
