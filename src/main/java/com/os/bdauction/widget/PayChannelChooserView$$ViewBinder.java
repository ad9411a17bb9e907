/*
 * Binds the payment chooser's views for ButterKnife: bind looks up each of thirteen subviews by
 * resource id in the source and stores it on the target field of the same name, and unbind clears
 * those same fields to null. PayChannelChooserView reaches this class through
 * ButterKnife.bind(this) in its constructor, so the layout it inflates must contain every id used
 * here.
 */
package com.os.bdauction.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;

/**
 * The type bound to PayChannelChooserView lets this binder assign the target's package-private
 * fields directly.
 */
public class PayChannelChooserView$$ViewBinder<T extends PayChannelChooserView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as required, so a layout missing any of these ids fails here, and the
   * quoted field description names the missing field in the error.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // castView returns the found view as the field's declared type, for example CheckBox for the
    // five channel boxes and ViewGroup for the five row containers.
    view = finder.findRequiredView(source, R.id.channel_coupon_ck, "field 'mCouponCk'");
    target.mCouponCk = finder.castView(view, R.id.channel_coupon_ck, "field 'mCouponCk'");
    view = finder.findRequiredView(source, R.id.channel_coupon_quantity_tv, "field 'mCouponQuantityTv'");
    target.mCouponQuantityTv = finder.castView(view, R.id.channel_coupon_quantity_tv, "field 'mCouponQuantityTv'");
    view = finder.findRequiredView(source, R.id.channel_balance_quantity_tv, "field 'mBalanceQuantityTv'");
    target.mBalanceQuantityTv = finder.castView(view, R.id.channel_balance_quantity_tv, "field 'mBalanceQuantityTv'");
    view = finder.findRequiredView(source, R.id.channel_balance_indicator_tv, "field 'mBalanceView'");
    target.mBalanceView = finder.castView(view, R.id.channel_balance_indicator_tv, "field 'mBalanceView'");
    view = finder.findRequiredView(source, R.id.channel_balance_ck, "field 'mBalanceCk'");
    target.mBalanceCk = finder.castView(view, R.id.channel_balance_ck, "field 'mBalanceCk'");
    view = finder.findRequiredView(source, R.id.channel_ZHI_FU_BAO_ck, "field 'mAliPayCk'");
    target.mAliPayCk = finder.castView(view, R.id.channel_ZHI_FU_BAO_ck, "field 'mAliPayCk'");
    view = finder.findRequiredView(source, R.id.channel_WEI_XIN_ck, "field 'mWeiXinPayCk'");
    target.mWeiXinPayCk = finder.castView(view, R.id.channel_WEI_XIN_ck, "field 'mWeiXinPayCk'");
    view = finder.findRequiredView(source, R.id.channel_UnionPay_ck, "field 'mUnionPayCk'");
    target.mUnionPayCk = finder.castView(view, R.id.channel_UnionPay_ck, "field 'mUnionPayCk'");
    // The container rows are bound after all checkboxes and labels; the chooser only uses them
    // once binding has finished, so this order has no effect.
    view = finder.findRequiredView(source, R.id.channel_coupon_container, "field 'mCouponContainer'");
    target.mCouponContainer = finder.castView(view, R.id.channel_coupon_container, "field 'mCouponContainer'");
    view = finder.findRequiredView(source, R.id.channel_balance_container, "field 'mBalanceContainer'");
    target.mBalanceContainer = finder.castView(view, R.id.channel_balance_container, "field 'mBalanceContainer'");
    view = finder.findRequiredView(source, R.id.channel_ZHI_FU_BAO_container, "field 'mAliPayContainer'");
    target.mAliPayContainer = finder.castView(view, R.id.channel_ZHI_FU_BAO_container, "field 'mAliPayContainer'");
    view = finder.findRequiredView(source, R.id.channel_UnionPay_container, "field 'mUnionPayContainer'");
    target.mUnionPayContainer = finder.castView(view, R.id.channel_UnionPay_container, "field 'mUnionPayContainer'");
    view = finder.findRequiredView(source, R.id.channel_WEI_XIN_container, "field 'mWeiXinPayContainer'");
    target.mWeiXinPayContainer = finder.castView(view, R.id.channel_WEI_XIN_container, "field 'mWeiXinPayContainer'");
  }

  /**
   * Drops every reference that bind set, so the target holds no views after unbind; the list must
   * stay in step with bind when a field is added.
   */
  @Override public void unbind(T target) {
    target.mCouponCk = null;
    target.mCouponQuantityTv = null;
    target.mBalanceQuantityTv = null;
    target.mBalanceView = null;
    target.mBalanceCk = null;
    target.mAliPayCk = null;
    target.mWeiXinPayCk = null;
    target.mUnionPayCk = null;
    target.mCouponContainer = null;
    target.mBalanceContainer = null;
    target.mAliPayContainer = null;
    target.mUnionPayContainer = null;
    target.mWeiXinPayContainer = null;
  }
}
