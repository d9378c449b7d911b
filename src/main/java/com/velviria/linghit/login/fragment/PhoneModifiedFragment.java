/*
 * Turns the e-mail binding screen into a phone binding screen by overriding the title, input type
 * and hint after BindEmailFragment's setup. Submission and the "bind" code type are inherited.
 */
package com.velviria.linghit.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.velviria.linghit.login.R;

/**
 * Binds a (new) phone to the logged-in user with the code sent to it; closes with RESULT_OK.
 * "ext_data" true: the phone is to become the user name, so the title says so.
 */
public class PhoneModifiedFragment extends BindEmailFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing arguments bundle counts as false, which selects the plain modify title.
        boolean autoUserName = getArguments() != null && getArguments().getBoolean("ext_data");
        titleBar.setTitle(autoUserName ? R.string.linghit_login_phone_username_title : R.string.linghit_login_phone_modify_title);
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        accountInput.setHint(R.string.linghit_login_hint_phone);
    }
}
