/*
 * Password change for the logged-in user: the reset flow of ForgotFragment with its own title and
 * the account field prefilled.
 */
package com.velviria.linghit.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.core.LoginMsgHandler;

/**
 * Change password: the reset of ForgotFragment for the logged-in user's phone.
 */
public class ModifiedFragment extends ForgotFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.linghit_login_modify_title);
        String phone = LoginMsgHandler.getInstance().getPhone();
        // With no stored phone, the field stays empty for the user to fill in.
        if (phone != null) {
            accountInput.setText(phone);
        }
    }
}
