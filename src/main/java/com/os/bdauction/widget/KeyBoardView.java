/*
 * A numeric keypad view that builds a non-negative long from tapped digits and shows it through a
 * replaceable formatter. Digit buttons append to the currentNumbers deque and backspace removes
 * its last entry. Each change re-parses the deque into a long, redraws the number text and calls
 * the change listener. setNumber replaces the deque without calling that listener. Confirm reads
 * currentNumber() at click time, showKeyBoard routes confirm and cancel onto the event bus, and
 * the banner and action-button methods look up their views on each call.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.MoneyFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;

import rx.functions.Func1;

public class KeyBoardView extends RelativeLayout {
    /**
     * Caps the digits held, counting leading zeros. Nine nines give 999999999, which fits in the
     * int that UserConfirmEvent carries.
     */
    public static final int MAX_LENGTH = 9;

    @Bind({R.id.keyboard_n0})
    Button mN0;
    @Bind({R.id.keyboard_n1})
    Button mN1;
    @Bind({R.id.keyboard_n2})
    Button mN2;
    @Bind({R.id.keyboard_n3})
    Button mN3;
    @Bind({R.id.keyboard_n4})
    Button mN4;
    @Bind({R.id.keyboard_n5})
    Button mN5;
    @Bind({R.id.keyboard_n6})
    Button mN6;
    @Bind({R.id.keyboard_n7})
    Button mN7;
    @Bind({R.id.keyboard_n8})
    Button mN8;
    @Bind({R.id.keyboard_n9})
    Button mN9;
    @Bind(R.id.keyboard_cancel)
    Button mCancel;
    @Bind(R.id.keyboard_confirm)
    Button mConfirm;
    @Bind(R.id.keyboard_backspace)
    TextView mBackspaceView;
    @Bind(R.id.keyboard_left_tv)
    TextView mLeftTv;
    @Bind(R.id.keyboard_right_tv)
    TextView mRightTv;
    @Bind(R.id.keyboard_number_tv)
    TextView mNumberTv;

    private OnNumberChangeListener onNumberChangeListener = number -> {
    };

    /**
     * The default display is the plain decimal value, so 1200 shows as 1200; setNumberFormat swaps
     * it for another formatter.
     */
    private Func1<Long, CharSequence> numberFormat = new Func1<Long, CharSequence>() {
        @Override
        public CharSequence call(Long number) {
            return String.valueOf(number);
        }
    };

    /**
     * Holds one Integer per digit, most significant first; an empty deque means zero.
     */
    private Deque<Integer> currentNumbers = new LinkedList<>();

    public interface OnNumberChangeListener {
        void onNumberChange(long number);
    }

    public interface OnConfirmClickListener {
        void onConfirm(View v, long number);
    }

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_keyboard2, this);
        ButterKnife.bind(this);
        // ButterKnife.apply passes each button's position in the list, so button k sends digit k,
        // and the list order must match the digits.
        ButterKnife.apply(Arrays.asList(mN0, mN1, mN2, mN3, mN4, mN5, mN6, mN7, mN8, mN9), (view, index) -> view.setOnClickListener(v -> onNumberClick(index)));
        mBackspaceView.setOnClickListener(view -> onBackspaceClick());
        // consume clicks so they don't reach the views beneath the keyboard
        setOnClickListener(v -> {});
        // Clears the deque and draws 0 before any listener has been set.
        setNumber(0);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setOnNumberChangeListener(@NonNull OnNumberChangeListener onNumberChangeListener) {
        this.onNumberChangeListener = onNumberChangeListener;
    }

    public void setLeftIntro(CharSequence leftIntro) {
        mLeftTv.setText(leftIntro);
    }

    public void setRightIntro(CharSequence rightIntro) {
        mRightTv.setText(rightIntro);
    }

    public void setNumber(long number) {
        // Rejects negatives because the deque can hold only digit values.
        if (number < 0) throw new IllegalArgumentException("must >= 0");
        setNumberInner(number);
    }

    public void setNumberFormat(@NonNull Func1<Long, CharSequence> numberFormat) {
        this.numberFormat = numberFormat;
    }

    public void setOnCancelClickListener(@NonNull OnClickListener onCancelClickListener) {
        mCancel.setOnClickListener(onCancelClickListener);
    }

    public void setOnConfirmClickListener(@NonNull OnConfirmClickListener onConfirmClickListener) {
        // The number is read when the button is clicked, not when the listener is set, so it
        // includes any typing done in between.
        mConfirm.setOnClickListener(view -> onConfirmClickListener.onConfirm(mConfirm, currentNumber()));
    }

    private void showNumberInner(long number) {
        mNumberTv.setText(numberFormat.call(number));
    }

    private void onNumberChanged(long number) {
        showNumberInner(number);
        onNumberChangeListener.onNumberChange(number);
    }

    /**
     * Splits the decimal string into digits, so 305 becomes [3, 0, 5]. Zero leaves the deque empty
     * rather than holding [0]. The change listener is not called on this path.
     */
    private void setNumberInner(long number) {
        currentNumbers.clear();
        if (number == 0) {
            showNumberInner(0);
        } else {
            char[] chars = String.valueOf(number).toCharArray();
            for (char aChar : chars) {
                currentNumbers.addLast(Integer.valueOf(String.valueOf(aChar)));
            }
            showNumberInner(currentNumber());
        }
    }

    private void onNumberClick(int number) {
        // Taps past nine digits are dropped with no redraw or callback. A leading 0 is stored as
        // well, so 0 then 5 gives [0, 5] with value 5 and uses two of the nine places.
        if (currentNumbers.size() < MAX_LENGTH) {
            currentNumbers.addLast(number);
            onNumberChanged(currentNumber());
        }
    }

    public long currentNumber() {
        // Joins the digits into a string and parses it. The empty case returns 0 because parseLong
        // would throw on an empty string.
        ArrayList<Integer> list = new ArrayList<>(currentNumbers);
        String numbers = TextUtils.join("", list);
        return TextUtils.isEmpty(numbers) ? 0 : Long.parseLong(numbers);
    }

    private void onBackspaceClick() {
        // Backspace on an empty deque does nothing and fires no callback.
        if (currentNumbers.size() > 0) {
            currentNumbers.removeLast();
            onNumberChanged(currentNumber());
        }
    }

    // The bid bar that TreasureAuctionDetailActivity drives: an action button, a price banner that
    // opens the keypad, and the keypad, whose confirm and cancel are posted on the bus. The bar's
    // views are looked up when used, so screens that only use the keypad never touch them.

    public static class UserConfirmEvent {
        public final int price;

        public UserConfirmEvent(int price) {
            this.price = price;
        }
    }

    public static class UserCancelEvent {
    }

    public void showKeyBoard() {
        findViewById(R.id.keyboard_container).setVisibility(VISIBLE);
        // Replaces any confirm or cancel listeners set earlier. Confirm narrows the typed long to
        // int for the event.
        setOnConfirmClickListener((v, number) -> BusProvider.getDefault().post(new UserConfirmEvent((int) number)));
        setOnCancelClickListener(v -> BusProvider.getDefault().post(new UserCancelEvent()));
    }

    public void hideKeyBoard() {
        findViewById(R.id.keyboard_container).setVisibility(GONE);
    }

    /**
     * The back mark shows while the keypad is open under the banner.
     */
    public void showBanner(boolean showBack) {
        findViewById(R.id.keyboard_price_banner).setVisibility(VISIBLE);
        findViewById(R.id.keyboard_price_banner_back).setVisibility(showBack ? VISIBLE : GONE);
    }

    public void hideBanner() {
        findViewById(R.id.keyboard_price_banner).setVisibility(GONE);
    }

    public void setBannerClickListener(OnClickListener listener) {
        findViewById(R.id.keyboard_price_banner).setOnClickListener(listener);
    }

    public void setPrice(int price) {
        // Also loads the price into the keypad digits, so typing continues from it.
        setNumber(price);
        ((TextView) findViewById(R.id.keyboard_price_banner_tv)).setText(MoneyFormatter.formatMoney(price) + "元");
    }

    public void setAuction(Auction auction) {
        setLeftIntro("当前价 " + MoneyFormatter.formatMoney(auction.getCurPrice()) + "元");
        setRightIntro("加价幅度 " + MoneyFormatter.formatMoney(auction.getStep()) + "元");
    }

    public void setActionButtonName(CharSequence name) {
        // The action button becomes visible only once it is given a name.
        Button actionBtn = (Button) findViewById(R.id.keyboard_action_btn);
        actionBtn.setVisibility(VISIBLE);
        actionBtn.setText(name);
    }

    public void setActionBtnEnableState(boolean enabled) {
        findViewById(R.id.keyboard_action_btn).setEnabled(enabled);
    }

    public void setActionBtnClickListener(OnClickListener listener) {
        findViewById(R.id.keyboard_action_btn).setOnClickListener(listener);
    }
}
