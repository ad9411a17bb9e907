/*
 * Shows a balance-payment dialog that collects a six-character password through one hidden
 * EditText and mirrors it into six masked cells. Every text change redraws the cells from scratch.
 * When the text reaches MAX_PASS_LENGTH, the keyboard is hidden, the password is handed to the
 * Builder's listener and the dialog closes. onStart focuses the hidden field and forces the soft
 * keyboard open so typing starts at once, and the title, intro line and amount come from the
 * Builder.
 */
package com.os.bdauction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.SimpleTextWatcher;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class PayDialog extends Dialog {
    /**
     * Length at which entry is complete and submitted; it matches the six cell views bound below.
     */
    public static final int MAX_PASS_LENGTH = 6;
    @Bind(R.id.dialog_balance_pay_cancel)
    View mCancel;
    @Bind(R.id.dialog_balance_pay_money)
    TextView mMoney;
    @Bind(R.id.dialog_balance_pay_num1)
    TextView mNum1;
    @Bind(R.id.dialog_balance_pay_num2)
    TextView mNum2;
    @Bind(R.id.dialog_balance_pay_num3)
    TextView mNum3;
    @Bind(R.id.dialog_balance_pay_num4)
    TextView mNum4;
    @Bind(R.id.dialog_balance_pay_num5)
    TextView mNum5;
    @Bind(R.id.dialog_balance_pay_num6)
    TextView mNum6;
    @Bind(R.id.dialog_balance_pay_focus_et)
    EditText mPayFocusEt;
    @Bind(R.id.dialog_balance_title)
    TextView mTitle;
    @Bind(R.id.dialog_balance_pay_money_indicator)
    TextView mMoneyInfo;
    /**
     * The six cells in display order, so cell i shows password character i.
     */
    private final List<TextView> mNums;

    private PayDialog(@NonNull final Builder builder) {
        super(builder.context, R.style.PayDialog);

        setContentView(R.layout.dialog_balance_pay);
        ButterKnife.bind(this);
        FontManager.changeFont(this);

        mCancel.setOnClickListener(v -> dismiss());

        // The amount is formatted by MoneyFormatter and given a fixed currency suffix; an amount
        // never set on the Builder is 0.
        mMoney.setText(MoneyFormatter.formatMoney(builder.money) + "元");

        mNums = Arrays.asList(mNum1, mNum2, mNum3, mNum4, mNum5, mNum6);
        ButterKnife.apply(mNums, (view, i) -> ((TextView) view).setTransformationMethod(PasswordTransformationMethod.getInstance()));

        mPayFocusEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // All cells are cleared first so that deleting a character also empties its cell;
                // typing 3 characters fills cells 0 to 2 and leaves 3 to 5 blank.
                for (TextView view : mNums) {
                    view.setText("");
                }
                String password = s.toString();
                for (int i = 0; i < password.length(); i++) {
                    char c = password.charAt(i);
                    mNums.get(i).setText(String.valueOf(c));
                }
                // Submission happens on the change that makes the text exactly six long: the
                // keyboard is hidden, the listener is called with the password, then the dialog is
                // dismissed.
                if (password.length() == MAX_PASS_LENGTH) {
                    hideSoftKeyBoard(mPayFocusEt);
                    builder.mUserConfirmListener.call(password);
                    dismiss();
                }
            }
        });

        mTitle.setText(builder.title);

        mMoneyInfo.setText(builder.intro);
    }

    private void hideSoftKeyBoard(TextView v) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method is active, using the hidden field's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The hidden field must hold focus for key presses to reach its watcher; the window flag
        // keeps the soft keyboard shown when the dialog appears.
        mPayFocusEt.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static final class Builder {
        private final Context context;
        private Action1<String> mUserConfirmListener = s -> {
        };
        private CharSequence title = "余额支付";
        private CharSequence intro = "支付金额";
        private double money;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setUserConfirmListener(@NonNull Action1<String> val) {
            mUserConfirmListener = val;
            return this;
        }

        public Builder title(@NonNull CharSequence val) {
            title = val;
            return this;
        }

        public Builder intro(@NonNull CharSequence val) {
            intro = val;
            return this;
        }

        public Builder money(double val) {
            money = val;
            return this;
        }

        public PayDialog build() {
            return new PayDialog(this);
        }

        public void show() {
            PayDialog dialog = build();
            dialog.show();
        }
    }
}
