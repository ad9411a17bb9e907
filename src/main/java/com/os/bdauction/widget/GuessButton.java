/*
 * Renders the auction guess action as one or two buttons whose labels, colours, visibility and
 * click routing all come from the current guess state. Callers map a GuessState through
 * switchState, which picks the matching InnerState constant and applies its look to the inflated
 * left and right buttons. Clicks on either button are forwarded at click time to the current
 * InnerState, which decides whether to call the guess listener, the pay-deposit listener or
 * nothing. The two listeners start as no-op lambdas and are replaced by the setters.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.modalpresenter.GuessAucDetailPresenter.GuessState;
import com.os.bdauction.utils.Resources;
import com.simpleguava.collect.FluentIterable;

public class GuessButton extends LinearLayout {

    @Bind(R.id.view_guess_btn_left_btn)
    Button mLeftBtn;
    @Bind(R.id.view_guess_btn_right_btn)
    Button mRightBtn;

    /**
     * Starts as a no-op so a click before setGuessListener has something non-null to call.
     */
    private View.OnClickListener guessListener = v -> {
    };
    private View.OnClickListener payDepositListener = v -> {
    };

    /**
     * Null only until the constructor's switchState call; every click handler reads it when the
     * click happens.
     */
    private InnerState currentInnerState;

    public GuessButton(Context context) {
        this(context, null);
    }

    public GuessButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_guess_button, this);
        // Binding must run after inflate, because the bound buttons only exist once the layout is
        // inflated into this view.
        ButterKnife.bind(this);
        // The lambda reads currentInnerState on each click rather than capturing it, so later
        // switchState calls change click behaviour without re-registering listeners.
        mLeftBtn.setOnClickListener(v -> currentInnerState.onLeftClick(v, guessListener, payDepositListener));
        mRightBtn.setOnClickListener(v -> currentInnerState.onRightClick(v, guessListener, payDepositListener));
        // Because currentInnerState is still null here, the comparison in switchState fails and
        // the full GuessNow look is applied.
        switchState(GuessState.GuessNow);
    }

    public void switchState(@NonNull GuessState guessState) {
        InnerState innerState = InnerState.fromGuessState(guessState);
        // Repeating the current state is a no-op, so visibility changed by show or hide is not
        // restored by switching to the same state again.
        if (currentInnerState != innerState) {
            currentInnerState = innerState;
            setVisibility(innerState.visible() ? View.VISIBLE : View.GONE);
            mLeftBtn.setBackgroundColor(innerState.getBackground());
            mLeftBtn.setText(innerState.btnNames.first);
            mRightBtn.setBackgroundColor(innerState.getBackground());
            // The right button is shown only when the state has a second label; among the
            // constants here that is only Choice, which splits the bar into two buttons.
            mRightBtn.setVisibility(innerState.rightPartVisible() ? View.VISIBLE : View.GONE);
            mRightBtn.setText(innerState.btnNames.second);
        }
    }

    public void setGuessListener(@NonNull View.OnClickListener listener) {
        guessListener = listener;
    }

    public void setPayDepositListener(@NonNull View.OnClickListener listener) {
        payDepositListener = listener;
    }

    /**
     * Note: use {@link #setGuessListener(View.OnClickListener)} or
     * {@link #setPayDepositListener(View.OnClickListener)} instead
     */
    @Override
    @Deprecated
    public void setOnClickListener(View.OnClickListener l) {
        // The listener goes on the container, not on the inner buttons, so it does not take part
        // in the state-based routing.
        super.setOnClickListener(l);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Each constant binds a GuessState to a pair of labels (left, right) and overrides only the
     * behaviour that differs from the defaults below.
     */
    enum InnerState {
        GuessNow(GuessState.GuessNow, Pair.create("立即竞猜", "")) {
            @Override
            void onLeftClick(View view, View.OnClickListener guessListener, View.OnClickListener payDepositListener) {
                guessListener.onClick(view);
            }
        },
        PayDeposit(GuessState.PayDeposit, Pair.create("付定金", "")) {
            @Override
            void onLeftClick(View view, View.OnClickListener guessListener, View.OnClickListener payDepositListener) {
                payDepositListener.onClick(view);
            }
        },
        Preview(GuessState.PreView, Pair.create("预展中", "")) {
            @Override
            int getBackground() {
                return Color.parseColor("#F77E77");
            }
        },
        /**
         * Both labels are empty because this state hides the whole view.
         */
        Finished(GuessState.Finish, Pair.create("", "")) {
            @Override
            boolean visible() {
                return false;
            }
        },
        ReachMax(GuessState.ReachMax, Pair.create("猜满5次", "")) {
            @Override
            int getBackground() {
                return Resources.color(R.color.bg_btn_pink);
            }
        },
        Choice(GuessState.Choice, Pair.create("继续竞猜", "付定金")) {
            @Override
            void onLeftClick(View view, View.OnClickListener guessListener, View.OnClickListener payDepositListener) {
                guessListener.onClick(view);
            }

            @Override
            void onRightClick(View view, View.OnClickListener guessListener, View.OnClickListener payDepositListener) {
                payDepositListener.onClick(view);
            }
        },
        RebateComingRight(GuessState.RebateComingRight, Pair.create("即将开拍", "")) {
            @Override
            int getBackground() {
                return Resources.color(R.color.bg_btn_pink);
            }
        },
        RebateComing(GuessState.RebateComing, Pair.create("即将开拍", "")) {
            @Override
            int getBackground() {
                return Resources.color(R.color.bg_btn_pink);
            }
        };

        /**
         * Takes the first constant whose guessState matches and falls back to GuessNow when none
         * does; for example, GuessState.Choice yields Choice, which shows both buttons.
         */
        public static InnerState fromGuessState(@NonNull GuessState guessState) {
            return FluentIterable.of(values())
                    .firstMatch(innerState -> innerState.guessState == guessState)
                    .or(GuessNow);
        }

        final GuessState guessState;
        final Pair<String, String> btnNames;

        /**
         * The default ignores clicks, so states without an override, such as Preview, Finished,
         * ReachMax and both Rebate states, react to neither button.
         */
        void onLeftClick(View view, View.OnClickListener guessListener, View.OnClickListener payDepositListener) {
        }

        void onRightClick(View view, View.OnClickListener guessListener, View.OnClickListener payDepositListener) {
        }

        /**
         * Used for both buttons unless a constant overrides it.
         */
        int getBackground() {
            return Resources.color(R.color.highlight);
        }

        boolean visible() {
            return true;
        }

        boolean rightPartVisible() {
            return !TextUtils.isEmpty(btnNames.second);
        }

        InnerState(GuessState guessState, Pair<String, String> btnNames) {
            this.guessState = guessState;
            this.btnNames = btnNames;
        }
    }
}
