/*
 * Connects each view field of a PayDepositActivity to the view with its layout id, and clears
 * those fields again. bind looks up every id in source through the Finder, then casts the view to
 * the field's declared type. findRequiredView reports a missing id as an error that uses the
 * quoted field text as its label. unbind is meant to follow bind, and it leaves all eight fields
 * null.
 */
package com.os.bdauction.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.PayChannelChooserView;
import com.os.bdauction.widget.TitleView;

/**
 * T may be PayDepositActivity or a subclass, since only the inherited fields are written.
 */
public class PayDepositActivity$$ViewBinder<T extends PayDepositActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pay_deposit_title, "field 'mTitle'");
		target.mTitle = finder.castView(view, R.id.pay_deposit_title, "field 'mTitle'");
		view = finder.findRequiredView(source, R.id.pay_deposit_title_tv, "field 'mTitleTv'");
		target.mTitleTv = finder.castView(view, R.id.pay_deposit_title_tv, "field 'mTitleTv'");
		view = finder.findRequiredView(source, R.id.pay_deposit_subtitle, "field 'mSubtitle'");
		target.mSubtitle = finder.castView(view, R.id.pay_deposit_subtitle, "field 'mSubtitle'");
		view = finder.findRequiredView(source, R.id.pay_deposit_price, "field 'mPrice'");
		target.mPrice = finder.castView(view, R.id.pay_deposit_price, "field 'mPrice'");
		view = finder.findRequiredView(source, R.id.pay_deposit_explain_tv, "field 'mExplainTv'");
		target.mExplainTv = finder.castView(view, R.id.pay_deposit_explain_tv, "field 'mExplainTv'");
		// mConfirmBtn is bound here, before the activity's onCreate code calls setOnClickListener
		// on it.
		view = finder.findRequiredView(source, R.id.pay_deposit_confirm_btn, "field 'mConfirmBtn'");
		target.mConfirmBtn = finder.castView(view, R.id.pay_deposit_confirm_btn, "field 'mConfirmBtn'");
		// castView infers the target type from the field it is assigned to, so this view must be a
		// PayChannelChooserView in the layout.
		view = finder.findRequiredView(source, R.id.pay_deposit_channel_chooser, "field 'mChannelChooserView'");
		target.mChannelChooserView = finder.castView(view, R.id.pay_deposit_channel_chooser, "field 'mChannelChooserView'");
		view = finder.findRequiredView(source, R.id.pay_deposit_loading_view, "field 'mLoadingView'");
		target.mLoadingView = finder.castView(view, R.id.pay_deposit_loading_view, "field 'mLoadingView'");
	}

	/**
	 * Any code that touches these fields after unbind sees null.
	 */
	@Override
	public void unbind(T target) {
		target.mTitle = null;
		target.mTitleTv = null;
		target.mSubtitle = null;
		target.mPrice = null;
		target.mExplainTv = null;
		target.mConfirmBtn = null;
		target.mChannelChooserView = null;
		target.mLoadingView = null;
	}
}
