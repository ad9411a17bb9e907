// Replacement for the maker's library class CustomDialog: an android.app.Dialog configured by size, centring, mask and layout.
package com.os.soft.rad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class CustomDialog {
    private final Dialog dialog;
    private boolean centerX;
    private boolean centerY;
    private boolean customWindowStyle;
    private Float maskAlpha;
    private Point size;
    private boolean hasLayout;

    public CustomDialog(Activity activity) {
        dialog = new Dialog(activity);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCenterX(boolean centerX) {
        this.centerX = centerX;
        applyWindow();
    }

    public void setCenterY(boolean centerY) {
        this.centerY = centerY;
        applyWindow();
    }

    /** true: no title and a transparent window, so only the layout shows. Set it before the layout. */
    public void setCustomWindowStyle(boolean custom) {
        customWindowStyle = custom;
        if (custom && !hasLayout) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        applyWindow();
    }

    /** The dimming of what lies behind the dialog, 0 (none) to 1 (black). */
    public void setMaskalpha(float alpha) {
        maskAlpha = alpha;
        applyWindow();
    }

    /** Width and height in pixels (or a ViewGroup.LayoutParams constant). */
    public void setSize(Point size) {
        this.size = new Point(size);
        applyWindow();
    }

    public void setLayoutId(int layoutId) {
        dialog.setContentView(layoutId);
        hasLayout = true;
        // setting the content applies the theme's window size and background, so ours go again on top
        applyWindow();
    }

    private void applyWindow() {
        Window window = dialog.getWindow();
        window.setGravity((centerX ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT)
                | (centerY ? Gravity.CENTER_VERTICAL : Gravity.TOP));
        if (customWindowStyle) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (maskAlpha != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(maskAlpha);
        }
        if (size != null) {
            window.setLayout(size.x, size.y);
        }
    }
}
