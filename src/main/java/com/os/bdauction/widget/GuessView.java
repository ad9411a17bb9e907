/*
 * Shows a price-guessing panel made of a prompt line, a row of seven cursor markers, six columns
 * of past guesses and a deposit-payment area. The constructor inflates the layout, binds the
 * fields and hides the deposit area. Callers then pass each guess to addGuess with a level from -3
 * to 3, where 0 is an exact hit. Two static maps turn that level into the cursor view to show and
 * the history column to append to. Tapping the deposit button only posts a
 * PayDepositForGuessAuctionEvent on the shared bus.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.utils.VFormatter;
import com.os.bdauction.utils.ViewPredicates;
import com.os.bdauction.viewformatter.ViewIterable;

import java.text.NumberFormat;

public class GuessView extends LinearLayout {

	/**
	 * Both thresholds are floats, so formatGuessMoney divides in floating point: 150000000 / $100M
	 * gives 1.5.
	 */
	public static final float $100M = 10000 * 10000;
	public static final float $10k = 10000;

	/**
	 * 猜中价格i位于第j位,i in range(-3,3)\{0},j in range(0,7)\{3}
	 */
	private static SparseIntArray Level2PositionMap = new SparseIntArray();// level->position

	static {
		// Position 3 is the middle column and has no level, because a level-0 guess is written to
		// mPerfectGuess rather than to the history. A level missing from the map makes get return
		// 0.
		Level2PositionMap.append(-3, 0);
		Level2PositionMap.append(-2, 1);
		Level2PositionMap.append(-1, 2);
		// position = 3 , ignore
		Level2PositionMap.append(1, 4);
		Level2PositionMap.append(2, 5);
		Level2PositionMap.append(3, 6);
	}


	/**
	 * Maps each level -3..3 to the id of its cursor view. addGuess hides all seven of them and
	 * then shows only the one for the current guess.
	 */
	private static SparseIntArray Level2CursorIdMap = new SparseIntArray();

	static {
		Level2CursorIdMap.append(-3, R.id.view_guess_level_m3);
		Level2CursorIdMap.append(-2, R.id.view_guess_level_m2);
		Level2CursorIdMap.append(-1, R.id.view_guess_level_m1);
		Level2CursorIdMap.append(0, R.id.view_guess_level_0);
		Level2CursorIdMap.append(1, R.id.view_guess_level_1);
		Level2CursorIdMap.append(2, R.id.view_guess_level_2);
		Level2CursorIdMap.append(3, R.id.view_guess_level_3);
	}

	@Bind(R.id.view_guess_prompt)
	TextView mPrompt;                  // 猜拍卖品的提示句
	@Bind(R.id.view_guess_perfect_guess)
	TextView mPerfectGuess;            // 完美猜事件在这里显示
	@Bind(R.id.view_guess_history_container)
	LinearLayout mHistoryContainer;    // 猜拍卖品的历史记录放在这里
	@Bind(R.id.view_guess_deposit_tv)
	TextView mDepositTv; // 定金显示
	@Bind(R.id.view_guess_pay_deposit_btn)
	Button mPayDepositBtn;     // 定金支付按钮
	@Bind(R.id.view_guess_pay_deposit_container_re)
	RelativeLayout mPayDepositContainerRe;

	public GuessView(Context context) {
		this(context, null);
	}

	public GuessView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuessView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflating before the edit-mode check lets the layout editor still draw the children,
		// while binding and initialState are skipped there.
		inflate(getContext(), R.layout.view_guess, this);
		if (isInEditMode())
			return;
		// Fields must be bound before initialState, which reads mPayDepositContainerRe and
		// mPrompt.
		ButterKnife.bind(this);
		initialState();
	}

	public void setPrompt(CharSequence prompt) {
		VFormatter.textView().text(prompt).visibility(View.VISIBLE).apply(mPrompt);
	}

	/**
	 * Applies one guess result. For example, level 1 on an unfinished auction shows the deposit
	 * area, moves the cursor to the +1 marker and appends the formatted money to history column 4.
	 * Level 0 also writes the amount into mPerfectGuess but adds no history item.
	 */
	public void addGuess(final int level, final int money, final Auction auction) {
		if (level == 0) {
			mPerfectGuess.setText(MoneyFormatter.formatMoney(money) + "元");
		}
		if ((level == 0 || level == 1) && !AuctionBo.isAuctionFinished(auction)) {
			mPayDepositContainerRe.setVisibility(View.VISIBLE);
			// The deposit is grouped with the default locale's NumberFormat and styled bold, size
			// 34, in the highlight color, between the deposit label and the currency suffix.
			Font depositTv = new Font(NumberFormat.getInstance().format(auction.getDeposit()), 34)
					.bold().color(getContext(), R.color.highlight);
			mDepositTv.setText(new SpannableStringBuilder("定金： ").append(depositTv.toSpannable()).append("元"));
			// Each qualifying call replaces the listener, so the posted event carries the pid and
			// type code of the auction from the latest such guess.
			mPayDepositBtn.setOnClickListener(view -> {
				BusProvider.getDefault().post(new PayDepositForGuessAuctionEvent(auction.getPid(), auction.getType().code));
			});
		} else {
			mPayDepositContainerRe.setVisibility(View.GONE);
			mPayDepositBtn.setOnClickListener(null);
		}
		// Resetting every cursor first ensures that exactly one marker is visible after each call.
		int size = Level2CursorIdMap.size();
		for (int i = 0; i < size; i++) {
			findViewById(Level2CursorIdMap.valueAt(i)).setVisibility(INVISIBLE);
		}
		// 设置游标的可见性
		int visibleViewId = Level2CursorIdMap.get(level);
		findViewById(visibleViewId).setVisibility(VISIBLE);
		// 添加历史记录
		if (level != 0) {
			int historyPosition = Level2PositionMap.get(level);
			LinearLayout itemLinearLayout = (LinearLayout) mHistoryContainer.getChildAt(historyPosition);
			View newGuessHistoryItem = newGuessHistoryItem(formatGuessMoney(money));
			itemLinearLayout.addView(newGuessHistoryItem);
		}
	}

	/**
	 * Picks a unit by strict comparison: 250000000 becomes "2.5亿" and 35000 becomes "3.5万".
	 * Exactly 10000 is not above $10k, so it falls through to the last branch as "10,000元" under a
	 * grouping locale.
	 */
	private static CharSequence formatGuessMoney(int money) {
		final CharSequence history;
		if (money > $100M) {
			history = String.format("%1$.1f亿", money / $100M);
		} else if (money > $10k) {
			history = String.format("%1$.1f万", money / $10k);
		} else {
			history = NumberFormat.getInstance().format(money) + "元";
		}
		return history;
	}

	/**
	 * clear guess history
	 */
	public void clearGuessHistory() {
		// Only children that are ViewGroups, the history columns, are emptied. The columns
		// themselves stay, so the positions in Level2PositionMap still index them.
		ViewIterable.of(mHistoryContainer).foreach(view -> ((ViewGroup) view).removeAllViews(), ViewPredicates.isViewGroup());
	}

	/**
	 * Text size and vertical padding go through SmartScale.len, so the history text scales the
	 * same way as the other SmartScale-sized values.
	 */
	private View newGuessHistoryItem(CharSequence guessValue) {
		TextView textView = new TextView(getContext());
		textView.setTextColor(getResources().getColor(R.color.text_grey));
		textView.setText(guessValue);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmartScale.len(20));
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, SmartScale.len(5), 0, SmartScale.len(5));
		FontManager.changeFont(textView);
		return textView;
	}

	/**
	 * Runs once from the constructor. The deposit area stays hidden until addGuess sees a level of
	 * 0 or 1 on an unfinished auction.
	 */
	private void initialState() {
		VFormatter.view().visibility(GONE).apply(mPayDepositContainerRe);
		mPrompt.setText("客官，快来试试眼力吧！");
	}


	/**
	 * Bus message asking a subscriber to pay the deposit. aid holds the auction's pid, and type
	 * holds its type code.
	 */
	public static class PayDepositForGuessAuctionEvent {
		public final long aid;
		public final int type;

		public PayDepositForGuessAuctionEvent(long aid, int type) {
			this.aid = aid;
			this.type = type;
		}
	}
}
