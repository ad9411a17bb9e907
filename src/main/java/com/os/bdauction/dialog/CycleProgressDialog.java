/*
 * Builds a progress dialog entirely in code: a horizontal row holding a platform spinner and a
 * message text, with scaled padding and the app font. Builder collects the message and the two
 * cancel flags; build makes the dialog, and show also displays it.
 */
package com.os.bdauction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.SmartScale;

/**
 * Dialog with a spinning progress circle and a message. It can only be made through Builder,
 * because the constructor is private.
 */
public class CycleProgressDialog extends Dialog {

    private CycleProgressDialog(final Builder builder) {
        super(builder.context);
        // Must come before setContentView, because the window rejects feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // One scaled value pads all four sides of the row and also separates the text from the
        // spinner.
        int padding = SmartScale.len(40);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(builder.context));

        TextView message = new TextView(builder.context);
        message.setPadding(padding, 0, 0, 0);
        message.setText(builder.message);
        // A null or empty message hides the text, so a Builder left at its "" default shows only
        // the spinner.
        message.setVisibility(TextUtils.isEmpty(builder.message) ? View.GONE : View.VISIBLE);
        content.addView(message);

        setContentView(content);
        // Runs after setContentView, so the message view is already part of the dialog.
        FontManager.changeFont(this);

        // setCanceledOnTouchOutside(true) makes the dialog cancelable, so cancelable is set last.
        setCanceledOnTouchOutside(builder.cancelOnTouchOutSide);
        setCancelable(builder.cancelable);
    }

    public static final class Builder {
        private final Context context;
        /**
         * Defaults are no message, cancelable by the back key, and cancelable by an outside touch.
         */
        private CharSequence message = "";
        private boolean cancelable = true;
        private boolean cancelOnTouchOutSide = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder message(CharSequence val) {
            message = val;
            return this;
        }

        public Builder cancelable(boolean val) {
            cancelable = val;
            return this;
        }

        public Builder cancelOnTouchOutSide(boolean val) {
            cancelOnTouchOutSide = val;
            return this;
        }

        public CycleProgressDialog build() {
            return new CycleProgressDialog(this);
        }

        /**
         * Returns the dialog that is already showing, so the caller can cancel it later.
         */
        public CycleProgressDialog show() {
            // Each call builds a new dialog, so calling show twice leaves two dialogs on screen.
            CycleProgressDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
