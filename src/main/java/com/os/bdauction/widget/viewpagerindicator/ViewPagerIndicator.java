/*
 * onMeasure gives each tab the view width divided by the visible tab count. scroll() and
 * dispatchDraw both place things at (position + offset) × that width, which keeps the row's scroll
 * and the underline in step. The page change listener feeds scroll() while the pager moves and
 * recolours titles when a page is selected. mCurrentPosition and mPositionOffset are written by
 * scroll and read when drawing. A title tap goes back to the pager through setCurrentItem.
 */
package com.os.bdauction.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.os.bdauction.R;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.SmartScale;

/**
 * Row of tab titles over a ViewPager, with a line under the current tab. The line follows the
 * pager while it scrolls, and a tap on a title moves the pager to that page. Titles and the pager
 * can be set again at any time.
 */
public class ViewPagerIndicator extends LinearLayout {
    /**
     * By default three tabs share the width before the row has to scroll.
     */
    private static final int DEFAULT_VISIBLE_TAB_COUNT = 3;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single listener instance is kept so that the same object can be removed from a previous
     * pager.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 toward 1 as the pager moves from position to the next
            // page.
            scroll(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            highlightTab(position);
        }
    };

    private int mVisibleTabCount = DEFAULT_VISIBLE_TAB_COUNT;
    private int mTabWidth;
    private int mCurrentPosition;
    private float mPositionOffset;
    private ViewPager mViewPager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        if (!isInEditMode()) {
            mLinePaint.setColor(Resources.color(R.color.highlight));
        }
    }

    public void setVisibleTabCount(int count) {
        // Clamping to at least 1 keeps the division in onMeasure valid. requestLayout makes the
        // tab widths get recomputed.
        mVisibleTabCount = Math.max(1, count);
        requestLayout();
    }

    public void setTabItemTitles(String[] titles) {
        // Old tabs and their click listeners are discarded, and the row is rebuilt from the array.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addView(createTab(titles[i], i));
        }
        // Without a pager, the highlight falls back to the last position passed to scroll, which
        // is 0 at first.
        highlightTab(mViewPager == null ? mCurrentPosition : mViewPager.getCurrentItem());
    }

    private TextView createTab(String title, final int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmartScale.len(28));
        // WRAP_CONTENT is only a placeholder: onMeasure overwrites the width with mTabWidth.
        tab.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Each listener captures its own position. A tap before setViewPager does nothing.
        tab.setOnClickListener(v -> {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    /**
     * Follows the pager and shows the given page. Calling it again replaces the pager followed
     * before.
     */
    public void setViewPager(ViewPager viewPager, int position) {
        if (mViewPager != null) {
            // Without removing the listener, the old pager would keep moving this indicator as
            // well.
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        // viewPager must not be null, because it is dereferenced right away.
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(position);
        // The line and the highlight are set directly here rather than waiting for listener
        // callbacks.
        scroll(position, 0);
        highlightTab(position);
    }

    private void highlightTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the child at index == position gets the highlight colour. A position outside
            // the range leaves every title black.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(Resources.color(i == position ? R.color.highlight : R.color.text_black));
            }
        }
    }

    private void scroll(int position, float positionOffset) {
        mCurrentPosition = position;
        mPositionOffset = positionOffset;
        // With more tabs than fit, the row scrolls so that the current tab stays in view.
        if (getChildCount() > mVisibleTabCount && position >= mVisibleTabCount - 1) {
            // Example: 5 tabs, 3 visible, 120 px per tab, at position 3 with offset 0.5 gives (3 −
            // 3 + 1 + 0.5) × 120 = 180 px of scroll, which keeps the current tab the last one in
            // view.
            scrollTo((int) ((position - mVisibleTabCount + 1 + positionOffset) * mTabWidth), 0);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer division: 360 px over 3 tabs gives 120 each, while 361 px also gives 120 and
        // leaves 1 px unused.
        mTabWidth = MeasureSpec.getSize(widthMeasureSpec) / mVisibleTabCount;
        for (int i = 0; i < getChildCount(); i++) {
            // The widths are set before super.onMeasure so that LinearLayout measures the children
            // with them.
            getChildAt(i).getLayoutParams().width = mTabWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn after the children so it lies over the tabs.
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // The line is never thinner than 2 px.
        float lineHeight = Math.max(2, SmartScale.len(4));
        // The line is placed in the row's content coordinates, the same ones as the tabs, so it
        // moves with scrollTo. For example, position 1 with offset 0.25 and 120 px tabs spans 150
        // to 270 px.
        float left = (mCurrentPosition + mPositionOffset) * mTabWidth;
        canvas.drawRect(left, getHeight() - lineHeight, left + mTabWidth, getHeight(), mLinePaint);
    }
}
