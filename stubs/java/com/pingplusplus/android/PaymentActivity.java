// Stand-in for the Ping++ payment screen, which no registry serves: with no billing service to pay
// through, it answers the charge it was given with "cancel" (unpaid) and closes.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "charge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Pingpp", "charge not paid: " + getIntent().getStringExtra(EXTRA_CHARGE));
        setResult(RESULT_OK, resultIntent("cancel", "user_cancelled", ""));
        finish();
    }

    /** The result a payment screen gives back: pay_result, error_msg and extra_msg (never null). */
    public static Intent resultIntent(String payResult, String errorMsg, String extraMsg) {
        return new Intent()
                .putExtra("pay_result", payResult)
                .putExtra("error_msg", errorMsg)
                .putExtra("extra_msg", extraMsg);
    }
}
