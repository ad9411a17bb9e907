/*
 * Binds the two containers of a ProductInfoView by id and clears them on unbind. bind fails with
 * an error naming the field if either id is missing from source, so ProductInfoView inflates its
 * layout before binding.
 */
package com.os.bdauction.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class ProductInfoView$$ViewBinder<T extends ProductInfoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_product_property_container, "field 'mPropertyContainer'");
    target.mPropertyContainer = finder.castView(view, R.id.view_product_property_container, "field 'mPropertyContainer'");
    view = finder.findRequiredView(source, R.id.view_product_img_container, "field 'mImageContainer'");
    target.mImageContainer = finder.castView(view, R.id.view_product_img_container, "field 'mImageContainer'");
  }

  @Override public void unbind(T target) {
    target.mPropertyContainer = null;
    target.mImageContainer = null;
  }
}
