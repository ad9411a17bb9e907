// Replacement for the pull-to-refresh library's LoadingLayout: the header shown above the content while pulling and refreshing; subclasses animate its image.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public abstract class LoadingLayout extends FrameLayout {
    protected final ImageView mHeaderImage;
    protected final ProgressBar mHeaderProgress;
    protected final TextView mHeaderText;
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;

    /** attrs: the PullToRefresh attributes of the pull-to-refresh view (header background, text colour, drawable). */
    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
                         TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        // This stub always inflates the vertical header layout, whatever mScrollDirection is,
        // unlike the library, which inflates a horizontal layout for a horizontal scroll
        // direction.
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
        mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
        mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);

        Drawable background = null;
        ColorStateList textColor = null;
        Drawable imageDrawable = null;
        if (attrs != null) {
            background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
            textColor = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
            imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
            if (imageDrawable == null) {
                imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableStart);
            }
            if (imageDrawable == null) {
                imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableTop);
            }
        }
        if (background != null) {
            setBackground(background);
        }
        if (textColor != null) {
            mHeaderText.setTextColor(textColor);
        }
        if (imageDrawable == null && getDefaultDrawableResId() != 0) {
            imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
        }
        // The subclass is told of the drawable here, before its own fields are set.
        setLoadingDrawable(imageDrawable);
        // The labels here ignore mMode, unlike the library, which uses separate labels when
        // pulling from the end.
        mHeaderText.setText(R.string.pull_to_refresh_pull_label);
    }

    /** The height the header needs to show fully. */
    public final int getContentSize() {
        // This stub always gives the height, unlike the library, which gives the inner layout's
        // width for a horizontal scroll direction.
        return getHeight();
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        mHeaderImage.setImageDrawable(imageDrawable);
        onLoadingDrawableSet(imageDrawable);
    }

    /** scaleOfLayout: how far the header is pulled out, 1 being its full height. */
    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        mHeaderText.setText(R.string.pull_to_refresh_pull_label);
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        mHeaderText.setText(R.string.pull_to_refresh_release_label);
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
        refreshingImpl();
    }

    public final void reset() {
        mHeaderText.setText(R.string.pull_to_refresh_pull_label);
        resetImpl();
    }

    /** The image shown when the attributes give none; 0 for no image. */
    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
