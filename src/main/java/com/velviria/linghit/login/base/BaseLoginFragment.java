package com.velviria.linghit.login.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velviria.linghit.login.R;

import oms.mmc.app.fragment.BaseFragment;

/**
 * Base for login screens: puts the subclass's content below a shared LoginTitleBar.
 */
public abstract class BaseLoginFragment extends BaseFragment {
    public LoginTitleBar titleBar;

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The host activity finishes on back before the superclass sees the key, so back never
            // pops a fragment stack here.
            getActivity().finish();//直接finish
        }
        return super.handleKeyDown(keyCode, event);
    }

    public LoginTitleBar getTitleBar() {
        return titleBar;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onRestart() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before titleBar is assigned, so subclasses cannot use the title bar inside
        // createContentView.
        View contentView = this.createContentView(inflater, container, savedInstanceState);

        // Inflated with no parent, so the root's XML layout params are dropped.
        View parent = inflater.inflate(R.layout.linghit_login_base_frag, null);

        titleBar = parent.findViewById(R.id.linghit_login_title);
        FrameLayout container1 = parent.findViewById(R.id.linghit_login_frag_container);
        container1.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return parent;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
