package com.velviria.linghit.login.base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.core.ILoginMsgClick;
import com.velviria.linghit.login.core.LoginMsgHandler;
import com.velviria.linghit.login.presenter.LoginPresenter;

import oms.mmc.app.fragment.BaseFragment;

/**
 * Base for login screens: puts the subclass's content below a shared LoginTitleBar, and binds the
 * form views a screen's layout holds (account, code with its send button, login button, phone
 * prefix, quick-login row) with the presenter that sends them.
 */
public abstract class BaseLoginFragment extends BaseFragment implements View.OnClickListener {
    public LoginTitleBar titleBar;

    protected InputMethodManager inputMethodManager;
    protected LoginPresenter loginPresenter;
    protected ILoginMsgClick msgClick;
    protected EditText accountInput;
    protected EditText codeInput;
    protected Button codeButton;
    protected Button loginButton;
    protected View phonePrefixView;
    protected View quickLayout;
    protected boolean passwordVisible;
    protected boolean phonePrefixEnabled;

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

    /** 0 a plain screen, 1 the login screen. */
    public int getPageType() {
        return 0;
    }

    public View getHeaderView() {
        return titleBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before titleBar is assigned, so subclasses cannot use the title bar inside
        // createContentView.
        View contentView = this.createContentView(inflater, container, savedInstanceState);

        // Inflated with no parent, so the root's XML layout params are dropped.
        View parent = inflater.inflate(R.layout.linghit_login_base_frag, null);

        titleBar = parent.findViewById(R.id.linghit_login_title);
        FrameLayout contentContainer = parent.findViewById(R.id.linghit_login_frag_container);
        contentContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return parent;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        msgClick = LoginMsgHandler.getInstance().getMsgClick();
        loginPresenter = new LoginPresenter();
        accountInput = view.findViewById(R.id.linghit_login_account_et);
        codeInput = view.findViewById(R.id.linghit_login_code_et);
        codeButton = view.findViewById(R.id.linghit_login_code_btn);
        loginButton = view.findViewById(R.id.linghit_login_btn);
        phonePrefixView = view.findViewById(R.id.linghit_login_phone_prefix);
        quickLayout = view.findViewById(R.id.linghit_login_quick_layout);
        if (codeButton != null) {
            codeButton.setOnClickListener(this);
        }
        if (loginButton != null) {
            loginButton.setOnClickListener(this);
        }
    }

    /** The login (or submit) button. */
    public void onLoginClick() {
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            hideKeyboard();
            onLoginClick();
        } else if (v == codeButton) {
            loginPresenter.requestCode(getActivity(), getAccount(), getCodeType());
        }
    }

    /** What a code sent from this screen is for: "login" or "reset". */
    protected String getCodeType() {
        return "login";
    }

    protected void hideKeyboard() {
        if (accountInput != null) {
            inputMethodManager.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
        }
    }

    public String getAccount() {
        return accountInput == null ? "" : accountInput.getText().toString().trim();
    }

    public String getEmailAccount() {
        // Reads the input itself: a screen whose getAccount is the e-mail (EmailForgotFragment) calls this.
        return (accountInput == null ? "" : accountInput.getText().toString().trim()).toLowerCase();
    }

    /** Sent with a login, so a new user is registered under this app's channel. */
    public String getRegisterParam() {
        return msgClick == null ? "" : msgClick.getChannel();
    }
}
