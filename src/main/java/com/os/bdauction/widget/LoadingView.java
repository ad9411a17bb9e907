/*
 * An overlay that shows a loading image and prompt until it is told whether the load succeeded or
 * failed. Success hides it at once. Failure schedules a check 5000 ms later, and the fail image
 * with a clickable reload link appears only if the state is still Fail at that point. Tapping the
 * link calls the reload listener and returns the view to the loading state, so a later success or
 * fail result moves it on again.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.os.bdauction.R;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.utils.StaticHandler;

import java.util.concurrent.TimeUnit;

public class LoadingView extends RelativeLayout {
    @Bind(R.id.view_loading_img)
    ImageView mImg;
    @Bind(R.id.view_loading_prompt)
    TextView mPrompt;

    private enum Status {
        Loading, Success, Fail
    }

    /**
     * Marked volatile so the delayed check reads the latest state written.
     */
    private volatile Status mStatus = Status.Loading;
    private View.OnClickListener reloadListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_loading, this);
        // In the layout editor the bindings and the Glide load are skipped, and only the inflated
        // layout shows.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
            switch2LoadingState();
            // consume clicks so they don't reach the content beneath
            setOnClickListener(view -> {
            });
        }
    }

    public void setReloadListener(View.OnClickListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public boolean isLoadingSuccess() {
        return mStatus == Status.Success;
    }

    public void onLoadingSuccess() {
        // Repeated results are ignored, so a second fail does not queue another delayed check.
        if (mStatus != Status.Success) {
            switch2SuccessState();
        }
    }

    public void onLoadingFail() {
        if (mStatus != Status.Fail) {
            switch2FailState();
        }
    }

    private void switch2SuccessState() {
        mStatus = Status.Success;
        setVisibility(GONE);
    }

    private void switch2FailState() {
        mStatus = Status.Fail;
        // If success or a reload arrives within the delay, the state is no longer Fail and the
        // fail view is not shown.
        StaticHandler.delay(5000, TimeUnit.MILLISECONDS, () -> {
            if (mStatus == Status.Fail) showFailView();
        });
    }

    final void showFailView() {
        setVisibility(VISIBLE);
        mImg.setImageResource(R.drawable.loading_fail);
        Spannable reload = new Font("重新加载").clickableWithUnderline(view -> {
            // The listener may be null, and it receives the prompt view as the clicked view.
            if (reloadListener != null) reloadListener.onClick(mPrompt);
            switch2LoadingState();
        }, Resources.color(R.color.highlight));
        // Without this movement method the clickable span in the prompt would not receive taps.
        mPrompt.setMovementMethod(LinkMovementMethod.getInstance());
        mPrompt.setText(new SpannableStringBuilder("加载失败，").append(reload));
    }

    private void switch2LoadingState() {
        mStatus = Status.Loading;
        setVisibility(VISIBLE);
        // Puts the loading image back in place of the fail image, sized to SmartScale.len(180) in
        // each direction.
        Glide.with(getContext()).load(R.drawable.loading_large)
                .dontAnimate()
                .override(SmartScale.len(180), SmartScale.len(180))
                .into(mImg);
        mPrompt.setText("数据加载中...");
    }
}
