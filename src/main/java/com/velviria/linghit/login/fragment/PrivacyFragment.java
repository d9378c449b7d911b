/*
 * Shows the policy text from a string resource in a scrolling TextView built in code, and sets the
 * title once the view exists.
 */
package com.velviria.linghit.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.base.BaseLoginFragment;

/**
 * The privacy policy text.
 */
public class PrivacyFragment extends BaseLoginFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        // setPadding takes raw pixels, so this padding looks smaller on denser screens.
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.linghit_login_privacy_text);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(text);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.linghit_login_privacy_title);
    }
}
