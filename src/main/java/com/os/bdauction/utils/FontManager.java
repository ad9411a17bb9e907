package com.os.bdauction.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * The app's typeface, set on every TextView of a view tree. The code names no font file, so the
 * typeface is the system default one (it holds the Chinese glyphs the texts need); each view
 * keeps its own style (bold stays bold).
 */
public final class FontManager {
    private static Typeface sTypeface = Typeface.DEFAULT;

    private FontManager() {
    }

    public static void initialize(Application app) {
        sTypeface = Typeface.DEFAULT;
    }

    public static Typeface getCustomTypeFace(Context context) {
        return sTypeface;
    }

    public static void changeFont(Activity activity) {
        changeFont(activity.getWindow());
    }

    public static void changeFont(Dialog dialog) {
        changeFont(dialog.getWindow());
    }

    private static void changeFont(Window window) {
        if (window != null) {
            changeFont(window.getDecorView());
        }
    }

    public static void changeFont(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(sTypeface, current == null ? Typeface.NORMAL : current.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeFont(group.getChildAt(i));
            }
        }
    }
}
