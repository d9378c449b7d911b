/*
 * Reuses the phone reset flow of ForgotFragment, changing only the title, the account field's
 * input type and hint, and where the account comes from.
 */
package com.velviria.linghit.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.velviria.linghit.login.R;

/**
 * Forgot password by e-mail: the code goes to the bound address.
 */
public class EmailForgotFragment extends ForgotFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.linghit_login_email_forgot_title);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        accountInput.setHint(R.string.linghit_login_hint_email);
    }

    /**
     * ForgotFragment.onLoginClick calls getAccount, so this override makes the reset request carry
     * the e-mail.
     */
    @Override
    public String getAccount() {
        return getEmailAccount();
    }
}
