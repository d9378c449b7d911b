/*
 * Uses the shared login form with only the phone and code fields visible. On submit, it calls the
 * presenter's login with the account, the trimmed code, getRegisterParam and a literal true.
 */
package com.velviria.linghit.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.base.BaseLoginFragment;

/**
 * Register by phone: a phone and the code sent to it log in, and a new phone becomes a new user.
 */
public class RegistFragment extends BaseLoginFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.linghit_login_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.linghit_login_regist_title);
        accountInput.setHint(R.string.linghit_login_hint_phone);
        // The password fields of the shared layout are hidden because this flow never sends a
        // password.
        view.findViewById(R.id.linghit_login_password_et).setVisibility(View.GONE);
        view.findViewById(R.id.linghit_login_repassword_et).setVisibility(View.GONE);
    }

    @Override
    public void onLoginClick() {
        loginPresenter.login(getActivity(), getAccount(), codeInput.getText().toString().trim(), getRegisterParam(), true);
    }
}
