/*
 * Connects the fields of a GuessDetailSpecView to five views of its inflated layout and clears
 * them again. bind finds each required id under source, casts it to the field's type, including
 * the custom GuessView, and assigns it, and unbind nulls the same five fields.
 */
package com.os.bdauction.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;

/**
 * Typed on GuessDetailSpecView, so any subclass can reuse this binder, and it assigns to the
 * target's package-visible fields.
 */
public class GuessDetailSpecView$$ViewBinder<T extends com.os.bdauction.widget.GuessDetailSpecView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails on a missing id rather than leaving the field null, and the quoted field
    // name identifies it in that error.
    View view;
    view = finder.findRequiredView(source, R.id.at_guess_detail_deposit_tv, "field 'mDepositTv'");
    target.mDepositTv = finder.castView(view, R.id.at_guess_detail_deposit_tv, "field 'mDepositTv'");
    view = finder.findRequiredView(source, R.id.at_guess_detail_guess_times_tv, "field 'mGuessTimesTv'");
    target.mGuessTimesTv = finder.castView(view, R.id.at_guess_detail_guess_times_tv, "field 'mGuessTimesTv'");
    view = finder.findRequiredView(source, R.id.at_guess_detail_guess_container, "field 'mGuessContainer'");
    target.mGuessContainer = finder.castView(view, R.id.at_guess_detail_guess_container, "field 'mGuessContainer'");
    view = finder.findRequiredView(source, R.id.at_guess_detail_guess_history_tv, "field 'mGuessHistoryTv'");
    target.mGuessHistoryTv = finder.castView(view, R.id.at_guess_detail_guess_history_tv, "field 'mGuessHistoryTv'");
    view = finder.findRequiredView(source, R.id.at_guess_detail_guess_view, "field 'mGuessView'");
    target.mGuessView = finder.castView(view, R.id.at_guess_detail_guess_view, "field 'mGuessView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind set, so the target no longer holds the views after
    // unbinding.
    target.mDepositTv = null;
    target.mGuessTimesTv = null;
    target.mGuessContainer = null;
    target.mGuessHistoryTv = null;
    target.mGuessView = null;
  }
}
