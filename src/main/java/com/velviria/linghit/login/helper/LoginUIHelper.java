package com.velviria.linghit.login.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import oms.mmc.HostSetting;

/**
 * The login screens' loading dialog and the avatar upload.
 */
public class LoginUIHelper {

    private static final String AVATAR_URL = "https://login.service.example/auth/user/avatar";

    private ProgressDialog loadingDialog;

    public void showLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideLoading();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("上传中…");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /** Uploads the image as the multipart part "file"; the reply's data.avatar is its address. */
    public void uploadAvatar(Activity activity, File file, StringCallback callback) {
        HttpParams params = new HttpParams();
        params.put("file", file);
        OkGo.<String>post(HostSetting.url(AVATAR_URL)).tag(activity).params(params).execute(callback);
    }
}
