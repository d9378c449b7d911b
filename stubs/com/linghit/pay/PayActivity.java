package com.linghit.pay;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the pay library's own payment screen (a billing service that is not rebuilt): it
 * answers unpaid, finishing at once with RESULT_CANCELED.
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
