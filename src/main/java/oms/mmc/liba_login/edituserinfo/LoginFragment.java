/*
 * Login screen on top of BaseLoginFragment. It switches between quick mode (phone plus
 * verification code) and password mode, and offers WeChat, QQ and Weibo login. onViewCreated hides
 * the header, creates the ThirdLoginHelper and runs initViews, which binds the views, hides
 * third-party buttons that are not enabled, forces quick mode and wires the privacy links and the
 * close button. Every login tap first has to pass the agreement-checkbox check. Account logins
 * then go through submitLogin to loginPresenter; third-party logins go through the helper, which
 * calls back loginComplete. The directLogin flag is set by the tab layout through loginDirect and
 * is read by submitLogin and updateLoginMode.
 */
package oms.mmc.liba_login.edituserinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.base.BaseLoginFragment;
import com.velviria.linghit.login.core.LoginMsgHandler;
import com.velviria.linghit.login.helper.LoginUtils;
import com.velviria.linghit.login.helper.ThirdLoginHelper;
import com.velviria.linghit.login.http.ThirdUserInFo;
import com.velviria.linghit.login.view.LogintabLayout;

import oms.mmc.liba_base.utils.toast.ToastUtils;
import oms.mmc.tools.AppTools;
import oms.mmc.util.OnViewClickListener;

public class LoginFragment extends BaseLoginFragment implements ThirdLoginHelper.IThirdLoginListener, LogintabLayout.ILoginWayChange {
	/**
	 * direct login mode, true being the quick login mode, and false being the normal login mode
	 */
	protected boolean directLogin = false;
	/**
	 * third-party login method
	 */
	private String loginWay = "";
	/**
	 * default to quick login
	 */
	private boolean quickLoginDefault = true;

	/**
	 * password input box
	 */
	protected EditText passwordInput;
	/**
	 * show hidden password icon
	 */
	protected ImageView passwordToggleIcon;
	/**
	 * forgot password
	 */
	protected Button forgotButton;

	/**
	 * app head icon
	 */
	protected ImageView appIconView;
	protected View passwordLayout;
	protected FrameLayout otherLoginLine;
	protected LinearLayout wxLoginButton;
	protected LinearLayout qqLoginButton;
	protected LinearLayout weiboLoginButton;
	protected LogintabLayout tabLayout;
	/**
	 * third-party login
	 */
	protected ThirdLoginHelper thirdLoginHelper;
	protected CheckBox agreeCheckBox;


	@Override
	public int getPageType() {
		return 1;
	}

	@Override
	protected void hideKeyboard() {
		super.hideKeyboard();
		// Also hides the keyboard for the password field, which the base class does not cover.
		inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
	}


	@Override
	public void onLoginClick() {
		// Login is refused with a toast until the agreement box is ticked; the same check guards
		// each third-party button in onClick.
		if (!agreeCheckBox.isChecked()) {
			ToastUtils.showMsg("请勾选协议");
			return;
		}
		submitLogin();
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.linghit_login_frag, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hideHeader();
		thirdLoginHelper = new ThirdLoginHelper();
		initViews(view);
	}

	// submit login with the password or the quick verification code, depending on the mode
	protected void submitLogin() {
		String password;
		String mobile;
		if (!directLogin) {
			password = passwordInput.getText().toString().trim();
			mobile = getAccount();
			if (mobile.contains("@") && mobile.contains(".")) {
				mobile = getEmailAccount();
			}
		} else {
			// In quick mode the verification code is passed in the password slot, and the
			// directLogin flag tells the presenter which kind it is.
			password = codeInput.getText().toString().trim();
			mobile = getAccount();
		}
		loginPresenter.login(getActivity(), mobile, password, getRegisterParam(), directLogin);
	}

	/**
	 * QQ login
	 */
	protected void loginWithQQ() {
		// loginWay is stored before the helper call so that loginComplete can report it as the
		// event parameter.
		loginWay = "QQ";
		loginPresenter.showLoading(getActivity());

		thirdLoginHelper.loginWithQq(getActivity(), this);
	}

	/**
	 * Weibo login
	 */
	protected void loginWithWeibo() {
		loginWay = "微博";
		loginPresenter.showLoading(getActivity());
		thirdLoginHelper.loginWithWeibo(getActivity(), this);
	}

	/**
	 * WeChat login
	 */
	protected void loginWithWeChat() {
		loginWay = "微信";
		loginPresenter.showLoading(getActivity());
		thirdLoginHelper.loginWithWechat(getActivity(), this);
	}

	@Override
	public void loginComplete(ThirdUserInFo info) {
		// Null info means no user data came back, so the only step left is to close the loading
		// shown when the login started.
		if (info == null) {
			loginPresenter.dismissLoading();
		} else {
			AppTools.onEvent(getActivity(), "plug_login_way", loginWay);
			AppTools.onEvent(getActivity(), "plug_login_success");

			// On success the loading is not dismissed here; the presenter takes over from this
			// point.
			loginPresenter.thirdLogin(getActivity(), info);
		}
	}

	protected void initViews(View view) {
		loginButton.setText(R.string.linghit_login_login_text);
		appIconView = view.findViewById(R.id.linghit_login_app_icon_iv);

		tabLayout = view.findViewById(R.id.linghit_login_tab);
		tabLayout.setWayChange(this);
		passwordLayout = view.findViewById(R.id.linghit_login_password_layout);
		passwordInput = view.findViewById(R.id.linghit_login_password_et);
		passwordToggleIcon = view.findViewById(R.id.linghit_login_password_iv);
		passwordToggleIcon.setOnClickListener(this);
		forgotButton = view.findViewById(R.id.linghit_login_forgot_btn);
		forgotButton.setOnClickListener(this);

		//third-party login
		otherLoginLine = view.findViewById(R.id.linghit_login_other_line);
		wxLoginButton = view.findViewById(R.id.linghit_login_other_wx_btn);
		wxLoginButton.setOnClickListener(this);
		qqLoginButton = view.findViewById(R.id.linghit_login_other_qq_btn);
		qqLoginButton.setOnClickListener(this);
		weiboLoginButton = view.findViewById(R.id.linghit_login_other_weibo_btn);
		weiboLoginButton.setOnClickListener(this);

		//according to whether there is a configuration of three party login, decide whether to display three party login
		if (msgClick != null) {
			boolean hasWx = msgClick.enableWXLogin(getActivity());
			boolean hasQQ = msgClick.enableQQLogin(getActivity());
			boolean hasWeibo = msgClick.enableWeiboLogin(getActivity());
			if (!hasWx && !hasQQ && !hasWeibo) {
				otherLoginLine.setVisibility(View.GONE);
				wxLoginButton.setVisibility(View.GONE);
				qqLoginButton.setVisibility(View.GONE);
				weiboLoginButton.setVisibility(View.GONE);
			}
			if (!hasWx) {
				wxLoginButton.setVisibility(View.GONE);
			}
			if (!hasQQ) {
				qqLoginButton.setVisibility(View.GONE);
			}
			if (!hasWeibo) {
				weiboLoginButton.setVisibility(View.GONE);
			}
		}
		// The screen always opens in quick mode, and the tab layout is told so that it matches
		// this field.
		directLogin = true;
		tabLayout.setDirectLogin(true);
		updateLoginMode();

		PackageManager pm = getActivity().getPackageManager();
		if (pm == null) {
			appIconView.setVisibility(View.GONE);
			return;
		}
		// If the icon lookup fails, the exception is printed and the view keeps its layout image.
		try {
			Drawable icon = pm.getApplicationIcon(getActivity().getPackageName());
			appIconView.setImageDrawable(icon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// quickLoginDefault is set to true and not changed in this class, so the forgot button is
		// hidden and the quick tab is selected.
		if (quickLoginDefault) {
			forgotButton.setVisibility(View.GONE);
			tabLayout.selectQuickTab();
		}
		agreeCheckBox = view.findViewById(R.id.linghit_quick_checkbox);
		TextView text1 = view.findViewById(R.id.linghit_quick_privacy_text1);
		TextView text2 = view.findViewById(R.id.linghit_quick_privacy_text2);
		text1.setOnClickListener(new OnViewClickListener() {
			@Override
			protected void onViewClick(View view) {
				// The first privacy text passes index 0 and the second passes index 1 to the same
				// handler call.
				LoginMsgHandler.getInstance().getMsgClick().goToPrivacyActivity(LoginFragment.this.getActivity(), 0);
			}
		});
		text2.setOnClickListener(new OnViewClickListener() {
			@Override
			protected void onViewClick(View view) {
				LoginMsgHandler.getInstance().getMsgClick().goToPrivacyActivity(LoginFragment.this.getActivity(), 1);
			}
		});

		// Close goes to the app's main screen when a handler is present, and finishes this
		// activity in every case.
		view.findViewById(oms.mmc.liba_login.R.id.Login_ivClose).setOnClickListener(view2 -> {
            if (msgClick != null) {
                msgClick.goAppMain(getActivity());
            }
            getActivity().finish();
        });
	}

	@Override
	public void onClick(View v) {
		// The base class sees each click first; the branches below handle only this screen's own
		// views.
		super.onClick(v);
		if (v == passwordToggleIcon) {
			passwordVisible = !passwordVisible;
			updatePasswordVisibility();
		} else if (v.getId() == R.id.linghit_login_forgot_btn) {
			hideKeyboard();
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.linghit_login_login_tip_title);
			builder.setItems(getResources().getStringArray(R.array.linghit_forgot_pass_array), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 of the forgot-password list calls goForgot and any other item calls
					// goEmailForgot; nothing happens without msgClick.
					if (which == 0) {
						if (msgClick != null) {
							msgClick.goForgot(getActivity());
						}
					} else {
						if (msgClick != null) {
							msgClick.goEmailForgot(getActivity());
						}
					}
				}
			});
			builder.show();
		} else if (v == wxLoginButton) {
			if (!agreeCheckBox.isChecked()) {
				ToastUtils.showMsg("请勾选协议");
				return;
			}
			loginWithWeChat();
		} else if (v == qqLoginButton) {
			if (!agreeCheckBox.isChecked()) {
				ToastUtils.showMsg("请勾选协议");
				return;
			}
			loginWithQQ();
		} else if (v == weiboLoginButton) {
			if (!agreeCheckBox.isChecked()) {
				ToastUtils.showMsg("请勾选协议");
				return;
			}
			loginWithWeibo();
		}
	}

	@Override
	public void loginDirect(boolean directLogin) {
		// Called by the tab layout when the user switches tabs; the UI is rebuilt for the new
		// mode.
		this.directLogin = directLogin;
		updateLoginMode();
	}

	protected void updateLoginMode() {
		if (!directLogin) {
			// Password mode: text input so that e-mail accounts can be typed, no phone prefix, and
			// the password field is cleared so nothing carries over.
			accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
			accountInput.setHint(R.string.linghit_login_hint_phone2);
			phonePrefixView.setVisibility(View.GONE);

			passwordLayout.setVisibility(View.VISIBLE);
			quickLayout.setVisibility(View.GONE);
			forgotButton.setVisibility(View.VISIBLE);
			passwordInput.setHint(R.string.linghit_login_hint_password_1);
			passwordInput.setText("");
			updatePasswordVisibility();
		} else {
			// Quick mode: a phone keypad, the prefix shown only when phonePrefixEnabled, and the
			// code field cleared.
			accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
			accountInput.setHint(R.string.linghit_login_hint_phone);

			if (phonePrefixEnabled) {
				phonePrefixView.setVisibility(View.VISIBLE);
			} else {
				phonePrefixView.setVisibility(View.GONE);
			}

			passwordLayout.setVisibility(View.GONE);
			quickLayout.setVisibility(View.VISIBLE);
			forgotButton.setVisibility(View.GONE);
			codeInput.setHint(R.string.linghit_login_hint_quick_number);
			codeInput.setText("");
			updatePasswordVisibility();
		}
	}

	public void updatePasswordVisibility() {
		// The base-class passwordVisible field drives both the input's masking and the toggle
		// icon.
		LoginUtils.togglePasswordVisible(passwordInput, passwordToggleIcon, passwordVisible);
	}

	protected void hideHeader() {
		getHeaderView().setVisibility(View.GONE);
	}
}
