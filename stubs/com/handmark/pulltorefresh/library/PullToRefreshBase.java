// Replacement for the (patched) pull-to-refresh library's PullToRefreshBase: a view that shows a header and calls its listener when pulled down from the top.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Pulls only from the top, with a header laid out vertically, whatever the mode or orientation;
 * the library also pulls from the end with a footer, and scrolls horizontally when its subclass
 * asks.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** A pull moves the content by half the finger's distance. */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION_MS = 200;

    public enum Mode {
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

        private final int intValue;

        Mode(int intValue) {
            this.intValue = intValue;
        }

        /** The mode of a ptrMode attribute value; PULL_FROM_START when unknown. */
        static Mode mapIntToValue(int modeInt) {
            for (Mode mode : values()) {
                if (mode.intValue == modeInt) {
                    return mode;
                }
            }
            return PULL_FROM_START;
        }

        /** This copy pulls from the start (top) only. */
        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Makes the header of every pull-to-refresh view created after it is set. */
    public interface LoadingLayoutFactory {
        LoadingLayout newLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    private static LoadingLayoutFactory loadingLayoutFactory;

    public static void setCustomLoadingLayoutFactory(LoadingLayoutFactory factory) {
        loadingLayoutFactory = factory;
    }

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final int mTouchSlop;
    private Mode mMode;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mIsBeingDragged;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mInitialMotionY;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        try {
            mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.intValue));
            mRefreshableView = createRefreshableView(context, attrs);
            Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
            if (background == null) {
                background = a.getDrawable(R.styleable.PullToRefresh_ptrAdapterViewBackground);
            }
            if (background != null) {
                mRefreshableView.setBackground(background);
            }
            mHeaderLayout = loadingLayoutFactory != null
                    ? loadingLayoutFactory.newLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a)
                    : new DefaultLoadingLayout(context, a);
        } finally {
            a.recycle();
        }

        // The content takes this view's padding; this view's top padding is what hides the header.
        setPadding(0, 0, 0, 0);
        super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** The view being refreshed, made from this view's attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content is at its start, so that a pull down shows the header. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** The wrapper that holds the refreshable view (and an empty view, if any). */
    protected final FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        // Only the field changes here; the library also adds or removes its header and footer to
        // suit the new mode.
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /** Shows the header as refreshing and calls the refresh listener. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Shows the header as refreshing (scrolled into view when doScroll) and calls the refresh listener. */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.REFRESHING, doScroll);
        }
    }

    /** Ends a refresh: the header resets and scrolls away. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, true);
        }
    }

    /** Children declared inside this view in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    private void setState(State state, boolean doScroll) {
        mState = state;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                mHeaderLayout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                mHeaderLayout.releaseToRefresh();
                break;
            case REFRESHING:
                mHeaderLayout.refreshing();
                if (doScroll) {
                    smoothScrollTo(-headerHeight());
                }
                // The listener is called at once, while the header may still be scrolling in; when
                // it scrolls, the library calls the listener only after that scroll ends.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(this);
                }
                break;
        }
    }

    private int headerHeight() {
        return mHeaderLayout.getContentSize();
    }

    private void smoothScrollTo(int scrollY) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (getScrollY() == scrollY) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollY).setDuration(SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        mScrollAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header sits above the top edge, hidden by a negative margin as tall as it is.
        mHeaderLayout.measure(getChildMeasureSpec(widthMeasureSpec, 0, ViewGroup.LayoutParams.MATCH_PARENT),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ((LayoutParams) mHeaderLayout.getLayoutParams()).topMargin = -mHeaderLayout.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A refresh started before the first layout shows its header once the header has a size.
        boolean scrolling = mScrollAnimator != null && mScrollAnimator.isRunning();
        if (isRefreshing() && !mIsBeingDragged && !scrolling && getScrollY() != -headerHeight()) {
            scrollTo(0, -headerHeight());
        }
    }

    private boolean isPullEnabled() {
        return mMode.permitsPullFromStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = event.getX();
                mLastMotionY = mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    // the content stays still while refreshing
                    return true;
                }
                float dy = event.getY() - mLastMotionY;
                float dx = event.getX() - mLastMotionX;
                if (isReadyForPullStart() && dy > mTouchSlop && dy > Math.abs(dx)) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mIsBeingDragged = true;
                } else if (!isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                }
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        if (isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart()) {
                    mLastMotionX = event.getX();
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // a drag that no child took starts here, as in onInterceptTouchEvent
                if (!mIsBeingDragged && isReadyForPullStart()) {
                    float dy = event.getY() - mLastMotionY;
                    if (dy > mTouchSlop && dy > Math.abs(event.getX() - mLastMotionX)) {
                        mIsBeingDragged = true;
                    }
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release past the header height refreshes here even with no listener set;
                    // the library then resets instead.
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING, true);
                    } else {
                        setState(State.RESET, true);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** Follows the finger: moves the content down and tells the header how far it is out. */
    private void pullEvent() {
        int newScrollY = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        // The scroll has no limit here; the library caps it at half this view's height.
        scrollTo(0, newScrollY);
        int height = headerHeight();
        if (newScrollY != 0 && height > 0) {
            int pulled = Math.abs(newScrollY);
            mHeaderLayout.onPull(pulled / (float) height);
            if (mState != State.PULL_TO_REFRESH && pulled < height) {
                setState(State.PULL_TO_REFRESH, false);
            } else if (mState == State.PULL_TO_REFRESH && pulled >= height) {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        }
    }

    /** The header used when the app sets no factory: the label, with a spinner while refreshing. */
    private static final class DefaultLoadingLayout extends LoadingLayout {
        /**
         * The library's default headers rotate or flip an image as the pull grows, chosen by
         * ptrAnimationStyle; this one shows no image and ignores the pull.
         */
        DefaultLoadingLayout(Context context, TypedArray attrs) {
            super(context, Mode.PULL_FROM_START, Orientation.VERTICAL, attrs);
        }

        @Override
        protected int getDefaultDrawableResId() {
            return 0;
        }

        @Override
        protected void onLoadingDrawableSet(Drawable imageDrawable) {
        }

        @Override
        protected void onPullImpl(float scaleOfLayout) {
        }

        @Override
        protected void pullToRefreshImpl() {
        }

        @Override
        protected void refreshingImpl() {
            mHeaderProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void releaseToRefreshImpl() {
        }

        @Override
        protected void resetImpl() {
            mHeaderProgress.setVisibility(View.GONE);
        }
    }
}
