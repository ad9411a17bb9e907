/*
 * A two-button confirmation dialog configured through its Builder. The Builder holds texts, click
 * listeners, cancel flags and optional cancel/dismiss listeners, all with defaults. build passes
 * it to the private constructor, which inflates the layout, binds the views and applies every
 * setting at once, so the dialog is fully set up before show. Each button calls its listener with
 * this dialog and NEGATIVE_BUTTON or POSITIVE_BUTTON as the which argument, then dismisses.
 */
package com.os.bdauction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.utils.FontManager;

public class ConfirmDialog extends Dialog {
    public static final int NEGATIVE_BUTTON = 0;
    public static final int POSITIVE_BUTTON = 1;

    @Bind(R.id.dialog_configurable_content)
    TextView mContent;

    @Bind(R.id.dialog_configurable_negative_btn)
    Button mNegativeBtn;

    public Button getNegativeBtn() {
        return mNegativeBtn;
    }

    /**
     * Replaces only the field; the text and listener set in the constructor remain on the bound
     * button, and the new button is not added to the layout.
     */
    public void setNegativeBtn(Button negativeBtn) {
        this.mNegativeBtn = negativeBtn;
    }

    @Bind(R.id.dialog_configurable_positive_btn)
    Button mPositiveBtn;

    private ConfirmDialog(Builder builder) {
        super(builder.context, R.style.ConfirmDialog);
        // The layout is set in the constructor rather than in onCreate, so the bound fields can be
        // filled right away.
        setContentView(R.layout.dialog_confirm);
        ButterKnife.bind(this);
        FontManager.changeFont(this);
        mContent.setText(builder.message);
        mNegativeBtn.setText(builder.negativeBtnName);
        mNegativeBtn.setOnClickListener(view -> {
            // The listener runs before dismiss, so it sees the dialog still showing; if it throws,
            // dismiss is not reached.
            builder.onNegativeClick.onClick(this, NEGATIVE_BUTTON);
            dismiss();
        });

        mPositiveBtn.setText(builder.positiveBtnName);
        mPositiveBtn.setOnClickListener(view -> {
            builder.onPositiveClick.onClick(this, POSITIVE_BUTTON);
            dismiss();
        });
        // onCancel and onDismiss stay null unless set on the builder, and Android treats a null
        // listener as none.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelOnTouchOutSide);
        setOnCancelListener(builder.onCancel);
        setOnDismissListener(builder.onDismiss);
    }

    public static final class Builder {
        private final Context context;
        /**
         * Default button labels, used when the matching builder setter is never called.
         */
        private CharSequence negativeBtnName = "取消";
        private CharSequence positiveBtnName = "确定";
        private CharSequence message = "";
        /**
         * No-op listeners by default, so the button handlers can call onClick without a null
         * check; passing null to onNegativeClick or onPositiveClick would make the click throw.
         */
        private DialogInterface.OnClickListener onNegativeClick = (dialog, which) -> {
        };
        private DialogInterface.OnClickListener onPositiveClick = (dialog, which) -> {
        };
        /**
         * Both cancel flags default to true, so back and an outside tap close the dialog unless
         * turned off.
         */
        private boolean cancelOnTouchOutSide = true;
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener onDismiss;
        private DialogInterface.OnCancelListener onCancel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder negativeBtnName(@NonNull CharSequence val) {
            negativeBtnName = val;
            return this;
        }

        public Builder positiveBtnName(CharSequence val) {
            positiveBtnName = val;
            return this;
        }

        public Builder message(@NonNull CharSequence val) {
            message = val;
            return this;
        }

        public Builder onPositiveClick(@NonNull DialogInterface.OnClickListener val) {
            onPositiveClick = val;
            return this;
        }

        public Builder onNegativeClick(@NonNull DialogInterface.OnClickListener val) {
            onNegativeClick = val;
            return this;
        }

        public Builder cancelOnTouchOutSide(boolean val) {
            cancelOnTouchOutSide = val;
            return this;
        }

        public Builder cancelable(boolean val) {
            cancelable = val;
            return this;
        }

        public Builder onDismiss(@NonNull DialogInterface.OnDismissListener val) {
            onDismiss = val;
            return this;
        }

        public Builder onCancel(@NonNull DialogInterface.OnCancelListener val) {
            onCancel = val;
            return this;
        }

        /**
         * Each call constructs a new dialog from the current settings, so one builder can produce
         * several.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }

        /**
         * The built dialog is shown but not returned, so it can be closed only by its buttons,
         * cancelling, or its own listeners.
         */
        public void show() {
            build().show();
        }
    }
}
