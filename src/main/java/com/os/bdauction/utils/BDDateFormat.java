package com.os.bdauction.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Epoch milliseconds as shown, in the device's time zone:
 * formatTimeWithoutYearField "MM月dd日 HH:mm:ss", formatTimeWithoutYearSecondField "MM月dd日 HH:mm",
 * formatTimeWithoutYearField2 "MM月dd日HH:mm", formatDateHour "yyyyMMddHH" (the
 * date, then the hour from index 8), formatDate "yyyy-MM-dd", formatTime "yyyy-MM-dd HH:mm:ss".
 */
public final class BDDateFormat {
    private BDDateFormat() {
    }

    /**
     * A new format per call, since SimpleDateFormat is not thread safe.
     */
    private static CharSequence format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static CharSequence formatTimeWithoutYearField(long time) {
        return format("MM月dd日 HH:mm:ss", time);
    }

    public static CharSequence formatTimeWithoutYearSecondField(long time) {
        return format("MM月dd日 HH:mm", time);
    }

    public static CharSequence formatTimeWithoutYearField2(long time) {
        return format("MM月dd日HH:mm", time);
    }

    public static CharSequence formatDateHour(long time) {
        return format("yyyyMMddHH", time);
    }

    public static CharSequence formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static CharSequence formatTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }
}
