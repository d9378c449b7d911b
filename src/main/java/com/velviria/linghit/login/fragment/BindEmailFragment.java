/*
 * Reuses the shared login form as an e-mail binding screen. It retitles the page, switches the
 * account field to e-mail input and hides both password fields. On submit, it passes the account
 * and the trimmed code to the presenter's bind call. getCodeType reports "bind" to
 * BaseLoginFragment.
 */
package com.velviria.linghit.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.base.BaseLoginFragment;

/**
 * Binds an e-mail address to the logged-in user with the code sent to it; closes with RESULT_OK.
 */
public class BindEmailFragment extends BaseLoginFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.linghit_login_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.linghit_login_bind_email_title);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        accountInput.setHint(R.string.linghit_login_hint_email);
        // The layout is shared with the password-reset screens, so the two fields this flow does
        // not use are hidden.
        view.findViewById(R.id.linghit_login_password_et).setVisibility(View.GONE);
        view.findViewById(R.id.linghit_login_repassword_et).setVisibility(View.GONE);
    }

    @Override
    protected String getCodeType() {
        return "bind";
    }

    @Override
    public void onLoginClick() {
        loginPresenter.bind(getActivity(), getAccount(), codeInput.getText().toString().trim());
    }
}
