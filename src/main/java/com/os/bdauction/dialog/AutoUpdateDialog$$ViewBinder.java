/*
 * Looks up each view of the update dialog's layout in the given source, casts it and stores it in
 * the matching package-visible field of the target dialog. Three of those views also get click
 * listeners that forward to the target's ignoreBtnClick, updateBtnClick and noTipClick methods.
 * bind can only succeed once the layout holding these ids is in place, because findRequiredView
 * throws when an id is not found. unbind clears the same five fields again.
 */
package com.os.bdauction.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.os.bdauction.R;

public class AutoUpdateDialog$$ViewBinder<T extends com.os.bdauction.dialog.AutoUpdateDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.dialog_up_message, "field 'tv_message'");
        target.tv_message = finder.castView(view, R.id.dialog_up_message, "field 'tv_message'");

        // The same local is reused for each lookup, so each listener is set on the very view just
        // stored in the field above it.
        view = finder.findRequiredView(source, R.id.dialog_up_ignore_btn,
                "field 'btn_ignore' and method 'ignoreBtnClick'");
        target.btn_ignore = finder.castView(view, R.id.dialog_up_ignore_btn, "field 'btn_ignore'");
        // ButterKnife's debouncing listener drops a repeated click that arrives before the
        // previous one has been handled, so a double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ignoreBtnClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.dialog_up_update_btn,
                "field 'btn_update' and method 'updateBtnClick'");
        target.btn_update = finder.castView(view, R.id.dialog_up_update_btn, "field 'btn_update'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateBtnClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.dialog_up_notip, "field 'tv_noTip' and method 'noTipClick'");
        target.tv_noTip = finder.castView(view, R.id.dialog_up_notip, "field 'tv_noTip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.noTipClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.dialog_up_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.dialog_up_title, "field 'tv_title'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay on the
        // views.
        target.tv_message = null;
        target.btn_ignore = null;
        target.btn_update = null;
        target.tv_noTip = null;
        target.tv_title = null;
    }
}
