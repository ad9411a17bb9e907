/*
 * Paints the whole switch in onDraw from isChecked alone. The default button drawable is removed,
 * so CompoundButton draws no check mark of its own. A click goes through CompoundButton's toggle
 * to setChecked, which triggers the redraw. The wanted size is 50 × 30 dp plus padding, with the
 * parent's measure spec applied.
 */
package com.os.bdauction.widget.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.os.bdauction.R;

/**
 * On/off switch drawn as a rounded track with a round thumb, the thumb on the right when checked.
 * A click toggles it. The colours come from the SwitchButton attributes onColor, offColor and
 * thumbColor.
 */
public class SwitchButton extends CompoundButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private final int mOnColor;
    private final int mOffColor;
    private final int mThumbColor;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read once; a colour that is not set falls back to the default given
        // here. The TypedArray has to be recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, 0);
        mOnColor = a.getColor(R.styleable.SwitchButton_onColor, 0xFF4CD964);
        mOffColor = a.getColor(R.styleable.SwitchButton_offColor, 0xFFE3E3E3);
        mThumbColor = a.getColor(R.styleable.SwitchButton_thumbColor, Color.WHITE);
        a.recycle();
        setClickable(true);
        setFocusable(true);
        // Passing null drops the default check drawable, which would otherwise be drawn beside the
        // custom track.
        setButtonDrawable(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The look depends only on the checked state, so every change triggers a redraw.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At a density of 2 with no padding, the wanted size is 100 × 60 px. resolveSize takes an
        // EXACTLY spec as given and caps the size at an AT_MOST limit.
        int width = (int) (50 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (30 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mTrack.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // A radius of half the track height makes the ends semicircles; a 60 px track gives a
        // radius of 30.
        float radius = mTrack.height() / 2;
        mPaint.setColor(isChecked() ? mOnColor : mOffColor);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        // The thumb is one eighth of the radius smaller than the track's end. For a radius of 30
        // it is 26.25 px, leaving a 3.75 px ring of track colour.
        float inset = radius / 8;
        // The thumb's centre sits one radius in from the edge, so it is concentric with the
        // track's rounded end.
        float thumbX = isChecked() ? mTrack.right - radius : mTrack.left + radius;
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(thumbX, mTrack.centerY(), radius - inset, mPaint);
    }
}
