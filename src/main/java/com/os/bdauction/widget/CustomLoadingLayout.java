/*
 * Fills in the PullToRefresh library's LoadingLayout hooks for the header image; the hooks it
 * leaves empty add nothing to the base behaviour. Two hooks change the image: refreshingImpl
 * starts an animation, and resetImpl undoes both that animation and any rotation left by the pull.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.os.bdauction.R;

/**
 * The app's pull-to-refresh header: its image turns with the pull and spins while refreshing.
 */
public class CustomLoadingLayout extends LoadingLayout {
    private static final long ROTATION_DURATION = 1200;

    public CustomLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        super(context, mode, orientation, attrs);
        // The spinning image shows the progress, so the progress bar stays hidden.
        mHeaderProgress.setVisibility(GONE);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.pull_refresh;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // A scale of 1 gives 180 degrees and 0.5 gives 90 degrees.
        mHeaderImage.setRotation(scaleOfLayout * 180f);
    }

    @Override
    protected void pullToRefreshImpl() {
    }

    @Override
    protected void refreshingImpl() {
        // The pivot is at half the image's own width and height, so it spins about its centre.
        // Linear timing and INFINITE repeat give one steady turn every 1.2 seconds until the
        // animation is cleared.
        RotateAnimation rotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(ROTATION_DURATION);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        mHeaderImage.startAnimation(rotation);
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void resetImpl() {
        // Both calls are needed: clearAnimation stops the spin, and setRotation(0) undoes the turn
        // that onPullImpl left.
        mHeaderImage.clearAnimation();
        mHeaderImage.setRotation(0);
    }
}
