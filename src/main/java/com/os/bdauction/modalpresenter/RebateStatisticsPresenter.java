/*
 * Turns a RebateStatistics snapshot into styled two-line texts for a statistics view: a large bold
 * figure, a newline, then a caption. It also supplies a click handler that sends the user to login
 * or to the wallet. Totals above 100,000 are shown in units of ten thousand, with (万) added to the
 * caption. A total-return value of -1 is shown as a bold login prompt instead of an amount.
 */
package com.os.bdauction.modalpresenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.os.bdauction.activity.LoginActivity;
import com.os.bdauction.activity.MyWalletActivity;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.pojo.RebateStatistics;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;

public class RebateStatisticsPresenter {
    private final RebateStatistics statistics;
    public static final int $1M = 1_000_000;
    public static final int $100K = 100_000;
    public static final int $10K = 10_000;

    public RebateStatisticsPresenter(@NonNull RebateStatistics statistics) {
        this.statistics = statistics;
    }

    public CharSequence getSumRebateCountDescription() {
        String bigText = MoneyFormatter.formatMoney(statistics.getSumRebate()) + "";
        String smallText = "获利总金额";
        // For example, a sum of 250,000 is over the limit and shows as 250000 / 10000 = 25 with
        // the 万 caption. Exactly 100,000 stays in full units because the check is a strict
        // greater-than.
        if (statistics.getSumRebate() > $100K) {
            bigText = MoneyFormatter.formatDecimalMoney(statistics.getSumRebate() / (double) $10K);
            smallText = "获利总金额(万)";
        }

        return new SpannableStringBuilder(largeFont(bigText))
                .append("\n")
                .append(smallText);
    }

    public CharSequence getRewardPeopleDescription() {
        String bigText = MoneyFormatter.formatMoney(statistics.getRebateCount()) + "";
        String smallText = "已获利人数";
        // The count uses the same 100,000 limit and 万 scaling as the sum of rebates.
        if (statistics.getRebateCount() > $100K) {
            bigText = MoneyFormatter.formatDecimalMoney(statistics.getRebateCount() / (double) $10K);
            smallText = "已获利人数(万)";
        }
        return new SpannableStringBuilder(largeFont(bigText))
                .append("\n")
                .append(smallText);
    }

    public CharSequence getAverageRebateDescription() {
        final String bigText = MoneyFormatter.formatDecimalMoney(statistics.getAvgRebate());
        final String smallText = "拍品平均获利";
        return new SpannableStringBuilder(largeFont(bigText))
                .append("\n")
                .append(smallText);
    }

    public CharSequence getTotalRetCountDescription() {
        // -1 is the value that stands for an unavailable total.
        if (statistics.getTotalRet() == -1) {
            return new SpannableStringBuilder(new Font("登录查看").bold());
        }
        final String money = MoneyFormatter.formatDecimalMoney(statistics.getTotalRet());
        return new SpannableStringBuilder(new Font(money).bold())
                .append("元");
    }

    @NonNull
    public View.OnClickListener onClickForShowMyTotalRet(Context context) {
        // Login is checked when the view is clicked, not when the listener is made. A user who is
        // not logged in is always sent to login; a logged-in user opens the wallet.
        return v -> {
            if (statistics.getTotalRet() == -1 && !UserInfoBo.isLogin()) {
                LoginActivity.startForLogin(context);
            } else {
                if (!UserInfoBo.isLogin()) {
                    LoginActivity.startForLogin(context);
                } else {
                    MyWalletActivity.start(context);
                }
            }
        };
    }

    /**
     * Makes the main figure bold and larger than the caption text appended after it.
     */
    private Spannable largeFont(String message) {
        return new Font(message)
                .relativeSize(1.3571428f)
                .bold();
    }
}
