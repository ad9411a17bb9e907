/*
 * Marks which result level a guess reached by showing at most one child image of an indicator
 * container. The constructor shows the empty state once the layout is inflated and bound.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.enums.GuessResult;
import com.os.bdauction.viewformatter.ViewIterable;
import com.simpleguava.base.Optional;

/**
 * 竞猜结果指示器
 */
public class GuessResultIndicatorView extends RelativeLayout {

    @Bind(R.id.view_guess_indicator_guessed_tv)
    TextView mGuessedTv;
    @Bind(R.id.view_guess_indicator_img_indicator_container)
    LinearLayout mImgIndicatorContainer;

    public GuessResultIndicatorView(Context context) {
        this(context, null);
    }

    public GuessResultIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessResultIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_guess_indicator, this);
        ButterKnife.bind(this);
        // Starting with an absent result hides every indicator and sets the label text.
        showGuessResult(Optional.absent());
    }

    public void showGuessResult(@NonNull Optional<Pair<GuessResult, CharSequence>> guessResult) {
        // Every indicator is hidden first, so at most one stays visible after each call; INVISIBLE
        // keeps their layout space, so the row does not shift.
        for (View view : new ViewIterable(mImgIndicatorContainer)) {
            view.setVisibility(INVISIBLE);
        }
        if (!guessResult.isPresent()) {
            mGuessedTv.setText("猜中");
        } else {
            Pair<GuessResult, CharSequence> levelAndNumber = guessResult.get();
            // The indicator is found by the level's ordinal, so the container's children must
            // follow the GuessResult constant order.
            mImgIndicatorContainer.getChildAt(levelAndNumber.first.ordinal()).setVisibility(VISIBLE);
        }

    }
}
