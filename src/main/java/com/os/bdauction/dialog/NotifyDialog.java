/*
 * Shows a one-button notice dialog whose text, button label, cancel behaviour and listeners all
 * come from a Builder, the only way to construct it since the constructor is private. The
 * constructor inflates the layout, binds the views, then copies each Builder setting onto the
 * dialog. A confirm click first runs the caller's listener and then dismisses, unless auto-dismiss
 * was turned off.
 */
package com.os.bdauction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.utils.FontManager;

public class NotifyDialog extends Dialog {


    @Bind(R.id.dialog_notify_message)
    TextView mDialogNotifyMessage;
    @Bind(R.id.dialog_notify_confirm_btn)
    Button mDialogNotifyConfirmBtn;

    /**
     * Views are bound only after setContentView, because binding looks the ids up in the inflated
     * layout.
     */
    private NotifyDialog(final Builder builder) {
        super(builder.context, R.style.NotifyDialog);

        setContentView(R.layout.dialog_notify);
        ButterKnife.bind(this);
        FontManager.changeFont(this);

        mDialogNotifyMessage.setText(builder.message);
        mDialogNotifyConfirmBtn.setText(builder.confirmBtnName);
        mDialogNotifyConfirmBtn.setOnClickListener(v -> {
            // The button index passed is always 0; the default listener does nothing, so without a
            // custom one a click only has the dismiss effect below.
            builder.onConfirmClickListener.onClick(this, 0);
            // With autoDismiss false the dialog stays open after confirm, and the caller must
            // dismiss it through the DialogInterface it receives.
            if (builder.autoDismiss) {
                dismiss();
            }
        });

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelOnTouchOutSide);
        // Both listeners are null unless set on the Builder, which leaves the dialog without
        // cancel or dismiss callbacks.
        setOnCancelListener(builder.onCancel);
        setOnDismissListener(builder.onDismiss);
    }

    public static final class Builder {
        private final Context context;
        private DialogInterface.OnClickListener onConfirmClickListener = (dialog, which) -> {
        };
        private CharSequence confirmBtnName = "确定";
        private CharSequence message = "";
        private boolean cancelOnTouchOutSide = true;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener onCancel;
        private DialogInterface.OnDismissListener onDismiss;
        private boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onConfirmClickListener(DialogInterface.OnClickListener val) {
            onConfirmClickListener = val;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder confirmBtnName(CharSequence val) {
            confirmBtnName = val;
            return this;
        }

        public Builder message(CharSequence val) {
            message = val;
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

        public Builder onDismiss(DialogInterface.OnDismissListener val) {
            onDismiss = val;
            return this;
        }

        public Builder onCancel(DialogInterface.OnCancelListener val) {
            onCancel = val;
            return this;
        }

        public NotifyDialog build() {
            return new NotifyDialog(this);
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later, for instance when
         * autoDismiss is off.
         */
        public NotifyDialog show() {
            NotifyDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
