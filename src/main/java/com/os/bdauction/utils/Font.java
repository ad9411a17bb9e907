package com.os.bdauction.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

/**
 * A styled text: each method spans the whole text and returns the same Font, so calls chain, e.g.
 * new Font("12").bold().color(red). Spans set earlier are kept when fonts are composed.
 */
public class Font extends SpannableString {

    public Font(CharSequence text) {
        super(text);
    }

    /**
     * @param size text size in design pixels (750 wide), scaled to the screen with SmartScale
     */
    public Font(CharSequence text, int size) {
        super(text);
        span(new AbsoluteSizeSpan(SmartScale.len(size)));
    }

    /**
     * Joins the parts, keeping the spans of every part.
     */
    public static Font compose(CharSequence... parts) {
        return new Font(TextUtils.concat(parts));
    }

    private Font span(Object what) {
        setSpan(what, 0, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public Font bold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public Font color(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public Font color(Context context, @ColorRes int colorRes) {
        return color(ContextCompat.getColor(context, colorRes));
    }

    public Font relativeSize(float proportion) {
        return span(new RelativeSizeSpan(proportion));
    }

    /**
     * Tapping the text calls the listener; the text keeps its own look apart from the color. The
     * TextView needs a LinkMovementMethod for taps to arrive.
     */
    public Font clickable(View.OnClickListener listener) {
        return span(new TextClickSpan(listener, false));
    }

    public Font clickable(View.OnClickListener listener, int color) {
        return clickable(listener).color(color);
    }

    public Font clickableWithUnderline(View.OnClickListener listener, int color) {
        return span(new TextClickSpan(listener, true)).color(color);
    }

    public Spannable toSpannable() {
        return this;
    }

    private static final class TextClickSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        private final boolean underline;

        TextClickSpan(View.OnClickListener listener, boolean underline) {
            this.listener = listener;
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(underline);
        }
    }
}
