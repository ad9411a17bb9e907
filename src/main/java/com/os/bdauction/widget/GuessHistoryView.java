/*
 * Shows past guesses grouped by result level, with one child TextView per GuessResult constant in
 * the inflated layout. Each call rebuilds every level's text from the given list and colours the
 * level whose code is 0 differently from the rest.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.os.bdauction.R;
import com.os.bdauction.enums.GuessResult;
import com.simpleguava.base.Joiner;
import com.simpleguava.collect.FluentIterable;

import java.util.List;

/**
 * 竞猜历史
 */
public class GuessHistoryView extends LinearLayout {
    public GuessHistoryView(Context context) {
        this(context, null);
    }

    public GuessHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_guess_history, this);
    }

    /**
     * Every level is rewritten on each call, so levels with no entries get empty text and an empty
     * list clears them all.
     */
    public void showGuessHistory(List<Pair<GuessResult, CharSequence>> levelAndNumbers) {
        for (GuessResult level : GuessResult.values()) {
            // The entries for one level are joined with newlines; for example,
            // [(A,"12"),(B,"7"),(A,"30")] gives level A the text "12\n30" and level B "7".
            Joiner joiner = Joiner.on("\n");
            String history = FluentIterable.from(levelAndNumbers)
                    .filter(pair -> pair.first == level)
                    .transform(pair -> pair.second)
                    .join(joiner);
            // Assumes the layout's children are in the same order as the GuessResult constants,
            // since the child is found by the level's ordinal.
            TextView textView = ((TextView) getChildAt(level.ordinal()));
            textView.setText(history);
            textView.setTextColor(level.code == 0
                    ? getResources().getColor(R.color.highlight)
                    : getResources().getColor(R.color.text_grey));
        }
    }
}
