/*
 * Title bar that inflates its layout, reads three attributes from XML, and styles itself in a
 * light or dark scheme with an optional back button and a title text. setAlpha fades the bar and
 * both children together. setTitle and showBackBtn change the text and reveal the button after
 * inflation.
 */
package com.os.bdauction.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.utils.Resources;

public class TitleView extends RelativeLayout {

    @BindColor(R.color.bg_white)
    int whiteBackground;

    @BindColor(R.color.bg_black)
    int blackBackground;

    @BindColor(R.color.text_white)
    int textWhite;

    @BindColor(R.color.text_black)
    int textBlack;

    @Bind(R.id.title_back_btn)
    ImageButton mBackBtn;

    @Bind(R.id.title_content)
    TextView mTitle;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_title, this);
        if (!isInEditMode()) {
            ButterKnife.bind(this);

            // indices into R.styleable.TitleView: show back button, title text, white mode
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView, defStyleAttr, 0);
            boolean showBackBtn = typedArray.getBoolean(0, false);
            String title = typedArray.getString(1);
            boolean whiteMode = typedArray.getBoolean(2, false);
            typedArray.recycle();

            // White mode pairs a white background with the dark back icon and black text.
            // Otherwise the background is black, with the plain back icon and white text.
            setBackgroundColor(whiteMode ? whiteBackground : blackBackground);
            mBackBtn.setImageDrawable(Resources.drawable(whiteMode ? R.drawable.back_dark : R.drawable.back));
            // INVISIBLE keeps the button's space in the layout.
            mBackBtn.setVisibility(showBackBtn ? VISIBLE : INVISIBLE);
            // Back closes the hosting activity, so the context must be an Activity.
            mBackBtn.setOnClickListener((v) -> ((Activity) getContext()).finish());
            mTitle.setTextColor(whiteMode ? textBlack : textWhite);
            mTitle.setText(title);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        mTitle.setAlpha(alpha);
        mBackBtn.setAlpha(alpha);
    }

    public void setTitle(final CharSequence title) {
        mTitle.setText(title);
    }

    public void showBackBtn() {
        mBackBtn.setVisibility(VISIBLE);
    }
}
