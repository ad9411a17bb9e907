// Stand-in for the UnionPay plugin's pay screen (declared in the app's manifest, as the plugin asks): it answers "cancel" at once, never paid.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PayActivity extends Activity {
    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("UPPay", "pay tn " + getIntent().getStringExtra(EXTRA_TN) + " mode " + getIntent().getStringExtra(EXTRA_MODE));
        // The user left the plugin without paying: the caller's onActivityResult reads pay_result.
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
