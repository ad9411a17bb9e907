/*
 * Shows the guessing panel of an auction's detail screen: the deposit, how many guesses the user
 * has made, a link to the guess history, and a GuessView that replays the user's guesses. refresh
 * must come after construction, because it reads fields that the constructor binds. It rebuilds
 * all of the shown state from one Auction and AucDetail pair, and hideGuessModule can hide the
 * guess container.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.activity.GuessRecordActivity;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.ActivityChanger;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GuessDetailSpecView extends LinearLayout {
    @Bind(R.id.at_guess_detail_deposit_tv)
    TextView mDepositTv;
    @Bind(R.id.at_guess_detail_guess_times_tv)
    TextView mGuessTimesTv;
    @Bind(R.id.at_guess_detail_guess_container)
    RelativeLayout mGuessContainer;
    @Bind(R.id.at_guess_detail_guess_history_tv)
    TextView mGuessHistoryTv;
    @Bind(R.id.at_guess_detail_guess_view)
    GuessView mGuessView;

    public GuessDetailSpecView(Context context) {
        this(context, null);
    }

    public GuessDetailSpecView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessDetailSpecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the activity_guess_detail layout into this view, and the binding runs only
        // outside the layout editor preview.
        inflate(context, R.layout.activity_guess_detail, this);
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }
    }

    public void hideGuessModule() {
        mGuessContainer.setVisibility(GONE);
    }

    public void refresh(Auction auction, AucDetail detail) {
        mDepositTv.setText("定金  " + MoneyFormatter.formatMoney(auction.getDeposit()) + "元");
        // The guess count is the number of user records in the detail, not the auction's bid
        // count, which the history label shows instead.
        mGuessTimesTv.setText(getPriceCount(detail.getUserRecords().size()));
        mGuessHistoryTv.setText(getGuessTimes(auction));

        // Clears the earlier guesses first, so that repeated refresh calls do not stack duplicate
        // entries.
        mGuessView.clearGuessHistory();
        // Schedulers.immediate runs the loop on the calling thread, so every record is added in
        // list order before refresh returns. setPrompt runs for each record, so the description of
        // the last record stays on screen, and with no records the prompt is left untouched.
        Observable.from(detail.getUserRecords())
                .subscribeOn(Schedulers.immediate())
                .forEach(userRecord -> {
                    // The price is cast to int before GuessView gets it, which drops any
                    // fractional part.
                    mGuessView.addGuess(userRecord.getResult().code,
                            (int) userRecord.getPrice(), auction);
                    mGuessView.setPrompt(userRecord.getDescription());
                });


        mGuessHistoryTv.setOnClickListener(v -> {
            ActivityChanger.from(v.getContext())
                    .with(Auction.class.getName(), auction)
                    .to(GuessRecordActivity.class);
        });
    }

    /**
     * Builds the history label with the auction's bid count in grey brackets after it; a count of
     * 12 gives the label followed by "(12)".
     */
    private CharSequence getGuessTimes(Auction auction) {
        return new SpannableStringBuilder("猜价记录  ")
                .append(new Font("(" + auction.getBidCnt() + ")")
                        .color(getContext(), R.color.text_grey)
                        .toSpannable());
    }

    /**
     * Builds the line "guessed N of 5 chances", with both numbers shown at 1.5 times size, bold
     * and in title color. The limit of 5 is fixed text, so 3 guesses read as 3 of 5 whatever the
     * auction.
     */
    private CharSequence getPriceCount(int currentGuessTimes) {
        return new SpannableStringBuilder()
                .append("您已经猜价 ")
                .append(new Font("" + currentGuessTimes)
                        .relativeSize(1.5f)
                        .bold()
                        .color(getContext(), R.color.text_title)
                        .toSpannable())
                .append(" 次/共 ")
                .append(new Font("5")
                        .relativeSize(1.5f)
                        .bold()
                        .color(getContext(), R.color.text_title)
                        .toSpannable())
                .append(" 次机会");
    }
}
