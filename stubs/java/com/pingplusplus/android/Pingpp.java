// Stand-in for the Ping++ payment SDK, which no registry serves and whose billing service cannot be
// reached here: createPayment opens PaymentActivity, which answers every charge with "cancel" (unpaid).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0x0f01;

    /** Starts the payment screen for the charge; its result comes back with REQUEST_CODE_PAYMENT. */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
