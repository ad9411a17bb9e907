package com.os.bdauction.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.unionpay.UPPayAssistEx;

/**
 * Pays a UnionPay trade number (tn) with the UnionPay plugin. The plugin answers in the activity's
 * onActivityResult with the extra "pay_result", which parsePayResult reads.
 */
public final class UnionPayUtils {
    public static final String PAY_RESULT = "pay_result";
    /** The plugin's mode: "00" is the production environment. */
    private static final String SERVER_MODE = "00";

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
        UPPayAssistEx.startPay(activity, null, null, tn, SERVER_MODE);
    }

    /**
     * null when the intent carries no UnionPay answer (the result of any other screen); "success"
     * is SUCCESS, "cancel" USER_CANCEL and "fail" FAIL.
     */
    @Nullable
    public static PayResult parsePayResult(@Nullable Intent data) {
        String payResult = data == null ? null : data.getStringExtra(PAY_RESULT);
        if (payResult == null) {
            return null;
        }
        if ("success".equalsIgnoreCase(payResult)) {
            return PayResult.SUCCESS;
        }
        return "cancel".equalsIgnoreCase(payResult) ? PayResult.USER_CANCEL : PayResult.FAIL;
    }
}
