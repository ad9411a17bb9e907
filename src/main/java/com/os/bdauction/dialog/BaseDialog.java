/*
 * Sets up a shared dialog style: it closes on a tap outside, is centred both ways, uses a custom
 * window style and a 0.6 mask, and is sized from the screen width. The final methods pass straight
 * to the underlying dialog or to the layout setter.
 */
package com.os.bdauction.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;

import com.os.soft.rad.dialog.CustomDialog;
import com.os.soft.rad.utils.ScreenAdapter;

public class BaseDialog extends CustomDialog {
    public BaseDialog(Activity context) {
        super(context);
        config();
    }

    private void config() {
        setCancelOnTouchOutside(true);
        setCenterX(true);
        setCenterY(true);
        setCustomWindowStyle(true);
        setMaskalpha(0.6f);
        Point defaultSize = new Point();
        final float mDialogScaleX = 0.76f;
        // Width is 76% of device width, truncated to an int: 1080 px gives 820.
        defaultSize.x = (int) (ScreenAdapter.getInstance().getDeviceWidth() * mDialogScaleX);
        defaultSize.y = ViewGroup.LayoutParams.WRAP_CONTENT;
        setSize(defaultSize);
    }

    public final void setCancelable(boolean b) {
        getDialog().setCancelable(b);
    }

    public final void dismiss() {
        getDialog().dismiss();
    }

    public final void setContentView(int layoutId) {
        setLayoutId(layoutId);
    }

}
