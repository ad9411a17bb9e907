/*
 * Looks up the content text and the two buttons of the confirmation layout and stores them in the
 * target's fields, throwing when an id is missing. No click listeners are attached here;
 * ConfirmDialog sets them itself after binding. unbind sets the three fields back to null.
 */
package com.os.bdauction.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.os.bdauction.R;

public class ConfirmDialog$$ViewBinder<T extends com.os.bdauction.dialog.ConfirmDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.dialog_configurable_content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.dialog_configurable_content, "field 'mContent'");

        view = finder.findRequiredView(source, R.id.dialog_configurable_negative_btn, "field 'mNegativeBtn'");
        target.mNegativeBtn = finder.castView(view, R.id.dialog_configurable_negative_btn, "field 'mNegativeBtn'");

        view = finder.findRequiredView(source, R.id.dialog_configurable_positive_btn, "field 'mPositiveBtn'");
        target.mPositiveBtn = finder.castView(view, R.id.dialog_configurable_positive_btn, "field 'mPositiveBtn'");
    }

    @Override
    public void unbind(T target) {
        target.mContent = null;
        target.mNegativeBtn = null;
        target.mPositiveBtn = null;
    }
}
