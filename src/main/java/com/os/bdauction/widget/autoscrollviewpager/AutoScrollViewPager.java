/*
 * A Handler on the main looper runs the scroll task, and the task posts itself again after each
 * page move, which forms a repeating timer. startAutoScroll, stopAutoScroll and the touch handling
 * each remove the task before posting it, so at most one run is ever pending. mAutoScroll gates
 * the touch handling, so touching a stopped pager does not restart it.
 */
package com.os.bdauction.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that, once startAutoScroll is called, moves to the next page every interval and
 * wraps from the last page back to the first. A touch pauses it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final long DEFAULT_INTERVAL = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollToNextPage();
            // The repost reads mInterval on each run, so a new interval applies from the next
            // tick.
            mHandler.postDelayed(this, mInterval);
        }
    };
    private long mInterval = DEFAULT_INTERVAL;
    private boolean mAutoScroll;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        // A run that is already pending keeps its old delay.
        mInterval = interval;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first means that calling start twice does not queue two tasks and double the
        // rate.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    private void scrollToNextPage() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page nothing moves, yet the task keeps reposting.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // The wrap jumps without animation. For example, with 3 pages and page 2 showing, next
            // is 3, so the pager goes straight to page 0.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mScrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mScrollTask);
                // After the finger lifts, a full interval passes before the next automatic move.
                mHandler.postDelayed(mScrollTask, mInterval);
            }
        }
        // Touches still reach the ViewPager, so swiping works while the timer is paused.
        return super.dispatchTouchEvent(ev);
    }
}
