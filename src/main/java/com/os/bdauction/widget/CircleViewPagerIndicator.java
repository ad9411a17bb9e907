/*
 * Sizes itself to fit the dots and, each time it draws, reads the page count from the pager's
 * adapter and the current item from the pager; it keeps only the pager and one paint. A
 * page-change listener redraws it whenever a page is selected, and setViewPager moves that
 * listener from the old pager to the new one. With no pager or no adapter the count is 0, so the
 * view measures only its padding and draws nothing.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page of a ViewPager, with the current page's dot filled. It follows the
 * pager given to setViewPager, which can be called again with a new adapter or pager.
 */
public class CircleViewPagerIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept in a field so the very same listener object can later be removed from the previous
     * pager.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };
    private ViewPager mViewPager;

    public CircleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public CircleViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // requestLayout is needed because the width depends on the page count; invalidate redraws
        // the dots.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private float getRadius() {
        return 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float diameter = 2 * getRadius();
        // Room for count dots with one diameter of gap between each: 5 pages at an 8 px radius
        // give 9 × 16 = 144 px plus padding, and 0 pages give 0.
        int width = (int) Math.ceil(Math.max(0, 2 * getPageCount() - 1) * diameter) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(diameter) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float radius = getRadius();
        // The dots are centred in the view, one diameter apart.
        float step = 4 * radius;
        // For 3 dots at radius 8 (step 32) in a 200 px wide view, the first centre lands at (200 -
        // 64) / 2 = 68.
        float x = (getWidth() - (count - 1) * step) / 2;
        float y = getHeight() / 2f;
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            // 0x80FFFFFF is white at half alpha, used for every page except the current one.
            mPaint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, y, radius, mPaint);
        }
    }
}
