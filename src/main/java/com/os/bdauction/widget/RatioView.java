/*
 * Draws a two-part bar that compares a current value with a next value. Each side's width follows
 * its share of the total, and each side shows its amount. The constructor inflates the layout,
 * binds the fields and applies fixed heights and text size, and setRatio then sizes and labels the
 * two parts.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.utils.VFormatter;

import java.text.NumberFormat;

public class RatioView extends LinearLayout {

	@Bind(R.id.view_ratio_left)
	TextView mLeftPart;
	@Bind(R.id.view_ratio_right)
	TextView mRightPart;
	@Bind(R.id.view_ratio_bottom_indicator)
	ImageView mViewRatioBottomIndicator;

	public RatioView(Context context) {
		this(context, null);
	}

	public RatioView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatioView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.view_ratio, this);
		if (isInEditMode())
			return;
		ButterKnife.bind(this);
		format();
	}

	/**
	 * The total width is SmartScale.len(380), and each side keeps at least len(80) when curValue
	 * is positive. If those were 380 and 80, cur 1 and next 3 would give left 380*1/4 = 95 and
	 * right 285. Cur 1 and next 99 would give 3.8, raised to 80, leaving right 300.
	 */
	public void setRatio(double curValue, double nextValue) {
		int maxLengthSp = SmartScale.len(380);
		int minLengthSp = SmartScale.len(80);
		// A near-zero current value collapses the left part and lets the right part span the whole
		// bar with the single-part background, showing nextValue truncated to an int.
		if (curValue <= 0.00001) {
			mLeftPart.setWidth(0);
			mLeftPart.setText("");
			mRightPart.setWidth(maxLengthSp);
			mRightPart.setBackgroundResource(R.drawable.ratio_bg);
			mRightPart.setText(NumberFormat.getInstance().format((int) nextValue));
		} else {
			int leftLength = (int) (maxLengthSp * curValue / (nextValue + curValue));
			leftLength = Math.max(minLengthSp, Math.min(leftLength, maxLengthSp - minLengthSp));
			int rightLength = maxLengthSp - leftLength;
			mLeftPart.setWidth(leftLength);
			mLeftPart.setBackgroundResource(R.drawable.ratio_left_bg);
			mRightPart.setWidth(rightLength);
			mRightPart.setBackgroundResource(R.drawable.ratio_right_bg);
			mLeftPart.setText(MoneyFormatter.formatMoney(curValue));
			mRightPart.setText(MoneyFormatter.formatMoney(nextValue));
		}
	}

	private void format() {
		VFormatter.view().height(22).apply(mViewRatioBottomIndicator);
		// The height goes to the child with id view_ratio_container, looked up inside this view.
		VFormatter.view().height(40).apply(this, R.id.view_ratio_container);
		VFormatter.textView().textSize(22).apply(mLeftPart, mRightPart);
	}
}
