/*
 * Binds the five annotated view fields of ShareActivity to views in the given source. Each id is
 * looked up as a required view and then cast to the field's type. The quoted field description
 * passed with each call is used in the error that Butter Knife raises when a view is missing or
 * has the wrong type. unbind nulls the same five fields.
 */
package com.os.bdauction.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.widget.LoadingView;

// Generated code from Butter Knife. Do not modify!
public class ShareActivity$$ViewBinder<T extends com.os.bdauction.activity.ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused for each lookup, and each pair of lines stands alone, so their
    // order does not matter.
    view = (View) finder.findRequiredView(source, R.id.share_wx_btn, "field 'btn_share_wx'");
    target.btn_share_wx = (Button) finder.castView(view, R.id.share_wx_btn, "field 'btn_share_wx'");
    view = (View) finder.findRequiredView(source, R.id.share_wxc_btn, "field 'btn_share_wxc'");
    target.btn_share_wxc = (Button) finder.castView(view, R.id.share_wxc_btn, "field 'btn_share_wxc'");
    view = (View) finder.findRequiredView(source, R.id.share_iv, "field 'qrImgImageView'");
    target.qrImgImageView = (ImageView) finder.castView(view, R.id.share_iv, "field 'qrImgImageView'");
    view = (View) finder.findRequiredView(source, R.id.share_content, "field 'share_content'");
    target.share_content = (TextView) finder.castView(view, R.id.share_content, "field 'share_content'");
    view = (View) finder.findRequiredView(source, R.id.share_loading_view, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.share_loading_view, "field 'loadingView'");
  }

  /**
   * Drops the activity's references to the bound views; any use of these fields after unbind sees
   * null.
   */
  @Override public void unbind(T target) {
    target.btn_share_wx = null;
    target.btn_share_wxc = null;
    target.qrImgImageView = null;
    target.share_content = null;
    target.loadingView = null;
  }
}
