/*
 * Connects a GuessView to the six child views its fields refer to, and later drops those
 * references. bind looks up each id inside source, casts the view to the field's type and stores
 * it on target, while unbind sets the same six fields back to null. bind must run before any
 * GuessView method that reads these fields, which is why the GuessView constructor binds before
 * calling initialState.
 */
package com.os.bdauction.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class GuessView$$ViewBinder<T extends GuessView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is absent, so all six
   * views must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_guess_prompt, "field 'mPrompt'");
    target.mPrompt = finder.castView(view, R.id.view_guess_prompt, "field 'mPrompt'");
    view = finder.findRequiredView(source, R.id.view_guess_perfect_guess, "field 'mPerfectGuess'");
    target.mPerfectGuess = finder.castView(view, R.id.view_guess_perfect_guess, "field 'mPerfectGuess'");
    view = finder.findRequiredView(source, R.id.view_guess_history_container, "field 'mHistoryContainer'");
    target.mHistoryContainer = finder.castView(view, R.id.view_guess_history_container, "field 'mHistoryContainer'");
    view = finder.findRequiredView(source, R.id.view_guess_deposit_tv, "field 'mDepositTv'");
    target.mDepositTv = finder.castView(view, R.id.view_guess_deposit_tv, "field 'mDepositTv'");
    view = finder.findRequiredView(source, R.id.view_guess_pay_deposit_btn, "field 'mPayDepositBtn'");
    target.mPayDepositBtn = finder.castView(view, R.id.view_guess_pay_deposit_btn, "field 'mPayDepositBtn'");
    view = finder.findRequiredView(source, R.id.view_guess_pay_deposit_container_re, "field 'mPayDepositContainerRe'");
    target.mPayDepositContainerRe = finder.castView(view, R.id.view_guess_pay_deposit_container_re, "field 'mPayDepositContainerRe'");
  }

  /**
   * After this the target's view fields are null, so later GuessView calls that touch them would
   * throw.
   */
  @Override public void unbind(T target) {
    target.mPrompt = null;
    target.mPerfectGuess = null;
    target.mHistoryContainer = null;
    target.mDepositTv = null;
    target.mPayDepositBtn = null;
    target.mPayDepositContainerRe = null;
  }
}
