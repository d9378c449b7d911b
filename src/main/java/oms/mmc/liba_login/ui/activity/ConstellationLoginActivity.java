/*
 * Login screen that reuses LoginDisplayActivity as it is and, once the parent's onCreate has run,
 * applies WindowInsetsHelper to itself.
 */
package oms.mmc.liba_login.ui.activity;

import android.os.Bundle;

import com.velviria.linghit.login.ui.LoginDisplayActivity;

import oms.mmc.liba_base.common2.WindowInsetsHelper;

public class ConstellationLoginActivity extends LoginDisplayActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowInsetsHelper.applyTo(this);
    }
}
