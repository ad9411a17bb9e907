// Stand-in for the UnionPay plugin's UPPayAssistEx (no UnionPay here): it starts the plugin's stand-in screen, which answers cancelled, never paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public final class UPPayAssistEx {
    /** The request code of the plugin's screen; its answer reaches the caller's onActivityResult. */
    static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /** Starts paying the trade number (orderInfo) in the mode ("00" production, "01" test) from the calling activity; returns 0 once started. */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, PayActivity.class)
                .putExtra(PayActivity.EXTRA_TN, orderInfo)
                .putExtra(PayActivity.EXTRA_MODE, mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
