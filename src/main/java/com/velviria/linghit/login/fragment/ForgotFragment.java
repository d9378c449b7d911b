/*
 * Drives the shared login form as a password reset. It keeps references to the two password
 * fields, and on submit passes the account, the code and both passwords, each trimmed, to the
 * presenter's resetPassword. Subclasses reuse it by changing the title, the account input or the
 * account source. getCodeType reports "reset" to the base class.
 */
package com.velviria.linghit.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.base.BaseLoginFragment;

/**
 * Forgot password by phone: a code sent to the phone and a new password (twice) reset it.
 */
public class ForgotFragment extends BaseLoginFragment {
    protected EditText passwordInput;
    protected EditText rePasswordInput;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.linghit_login_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordInput = view.findViewById(R.id.linghit_login_password_et);
        rePasswordInput = view.findViewById(R.id.linghit_login_repassword_et);
        titleBar.setTitle(R.string.linghit_login_forgot_title);
        accountInput.setHint(R.string.linghit_login_hint_phone);
    }

    @Override
    protected String getCodeType() {
        return "reset";
    }

    @Override
    public void onLoginClick() {
        // Both passwords are passed on here without being compared to each other.
        loginPresenter.resetPassword(getActivity(), getAccount(), codeInput.getText().toString().trim(),
                passwordInput.getText().toString().trim(), rePasswordInput.getText().toString().trim());
    }
}
