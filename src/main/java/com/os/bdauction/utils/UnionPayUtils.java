// Stand-in wrapper of the UnionPay plugin, which can't be had: no payment is made, and every pay ends as "cancelled" (never paid).
package com.os.bdauction.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

/**
 * Pays a UnionPay trade number (tn). The plugin answers in the activity's onActivityResult with
 * the extra "pay_result", which parsePayResult reads. Without the plugin, pay tells the user at
 * once what a cancelled payment shows (USER_CANCEL's text), and the screen stays open to retry.
 */
public final class UnionPayUtils {
    public static final String PAY_RESULT = "pay_result";

    private UnionPayUtils() {
    }

    public enum PayResult {
        SUCCESS("支付成功"), FAIL("支付失败"), USER_CANCEL("用户取消了支付");

        public final String description;

        PayResult(String description) {
            this.description = description;
        }
    }

    public static void pay(Activity activity, String tn) {
        Toasts.show(activity, PayResult.USER_CANCEL.description);
    }

    /**
     * null when the intent carries no UnionPay answer (the result of any other screen); "cancel"
     * is USER_CANCEL and any other answer FAIL, since nothing is ever paid here.
     */
    @Nullable
    public static PayResult parsePayResult(@Nullable Intent data) {
        String payResult = data == null ? null : data.getStringExtra(PAY_RESULT);
        if (payResult == null) {
            return null;
        }
        return "cancel".equalsIgnoreCase(payResult) ? PayResult.USER_CANCEL : PayResult.FAIL;
    }
}
