/*
 * Formats one BidRecord for a bid or guess history row: the name shown, a two-line timestamp, the
 * guess ordinal, the price, the rebate and a result icon. The current user's own records show "我"
 * instead of the user name, and UserInfoBo also decides which row may show the guessed icon.
 */
package com.os.bdauction.modalpresenter;

import android.support.annotation.NonNull;

import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.GuessResult;
import com.os.bdauction.pojo.BidRecord;
import com.os.bdauction.utils.MoneyFormatter;

import java.util.Locale;

public class BidRecordPresenter {
    private final BidRecord bidRecord;

    public BidRecordPresenter(@NonNull BidRecord bidRecord) {
        this.bidRecord = bidRecord;
    }

    public CharSequence getUserName() {
        return UserInfoBo.isMySelf(bidRecord.getUid())
                ? "我"
                : bidRecord.getUname();
    }

    public CharSequence getCreateDate() {
        // Every space becomes a line break, so a "date time" value is shown on two lines. Leading
        // and trailing spaces are trimmed first so they do not add empty lines.
        return bidRecord.getCreatedDate().trim().replace(' ', '\n');
    }

    public CharSequence getGuessTimesDescription() {
        // The record number is put into the ordinal guess label.
        return String.format(Locale.CHINA, "第%d次猜价", bidRecord.getNumber());
    }

    /**
     * Order of checks sets priority: a deal icon wins over everything. An exact guess shows the
     * guessed icon only on the current user's own record, and all other records show the lost
     * icon.
     */
    public int getGuessStatusIndicator() {
        int resource = R.drawable.icon_lost;
        if (bidRecord.getIsDeal()){
            resource = R.drawable.icon_deal;
        }else if (bidRecord.getResult() == GuessResult.JustRight && UserInfoBo.isMySelf(bidRecord.getUid())) {
            resource = R.drawable.icon_guessed;
        }

        return resource;
    }

    public CharSequence getPrice() {
        return MoneyFormatter.formatMoney(bidRecord.getPrice()) + "元";
    }

    public CharSequence getRebatePrice() {
        return MoneyFormatter.formatDecimalMoney(bidRecord.getRebate()) + "元";
    }
}
