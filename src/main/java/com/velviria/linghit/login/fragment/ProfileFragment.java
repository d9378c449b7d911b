/*
 * Fills one text view with the stored user's nickname, phone and e-mail, or with a not-logged-in
 * message when the session is not valid. It also wires the logout button to log out and close the
 * activity. The shown helper puts "-" in place of any value that LoginUtils counts as empty.
 */
package com.velviria.linghit.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.base.BaseLoginFragment;
import com.velviria.linghit.login.core.LoginMsgHandler;
import com.velviria.linghit.login.helper.LoginUtils;
import com.velviria.linghit.login.http.LinghitUserInFo;

/**
 * The logged-in user's account: nickname, phone, e-mail, with a logout button. "ext_data" true
 * (only the data is to be updated) closes the screen once it has shown the user.
 */
public class ProfileFragment extends BaseLoginFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.linghit_login_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.linghit_login_profile_title);
        // When isLoginValid is false, the stored user is not read at all.
        LinghitUserInFo user = LoginMsgHandler.getInstance().isLoginValid() ? LoginMsgHandler.getInstance().getUserInfo() : null;
        TextView info = view.findViewById(R.id.linghit_login_profile_info);
        if (user == null) {
            info.setText(R.string.linghit_login_not_logged_in);
        } else {
            info.setText(getString(R.string.linghit_login_profile_format, shown(user.getNickName()), shown(user.getPhone()), shown(user.getEmail())));
        }
        view.findViewById(R.id.linghit_login_logout_btn).setOnClickListener(v -> {
            // logout receives the activity as its context, so it runs before finish.
            LoginMsgHandler.getInstance().logout(getActivity());
            getActivity().finish();
        });
        // This is checked after the views are filled, so with ext_data true the screen closes
        // right after showing the user.
        if (getArguments() != null && getArguments().getBoolean("ext_data")) {
            getActivity().finish();
        }
    }

    private static String shown(String value) {
        return LoginUtils.isEmptyValue(value) ? "-" : value;
    }
}
