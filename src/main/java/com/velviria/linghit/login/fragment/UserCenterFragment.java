/*
 * The account screen of ProfileFragment with only its title replaced, so the ext_data close still
 * applies.
 */
package com.velviria.linghit.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.velviria.linghit.login.R;

/**
 * The user centre: the account screen of ProfileFragment under its own title.
 */
public class UserCenterFragment extends ProfileFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.linghit_login_user_center_title);
    }
}
