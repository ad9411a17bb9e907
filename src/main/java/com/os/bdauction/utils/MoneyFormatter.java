package com.os.bdauction.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money as shown: grouped by thousands, rounded half up. formatMoney keeps at most two decimals
 * and drops trailing zeros (1234567 gives "1,234,567", 1.5 gives "1.5"); formatDecimalMoney always
 * shows two (1.6 gives "1.60", 25 gives "25.00").
 */
public final class MoneyFormatter {
    private static final String MONEY = "#,##0.##";
    private static final String DECIMAL_MONEY = "#,##0.00";

    private MoneyFormatter() {
    }

    /**
     * A new format per call, since DecimalFormat is not thread safe.
     */
    private static DecimalFormat format(String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.CHINA));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    public static String formatMoney(double money) {
        return format(MONEY).format(money);
    }

    public static String formatMoney(BigDecimal money) {
        return format(MONEY).format(money);
    }

    public static String formatDecimalMoney(double money) {
        return format(DECIMAL_MONEY).format(money);
    }
}
