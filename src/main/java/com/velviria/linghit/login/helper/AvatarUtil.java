/*
 * Runs the avatar change flow for one Activity. A dialog lets the user pick the camera (index 0)
 * or the gallery (index 1), and the choice is kept in sourceType. On Android 6.0 and later the
 * matching permission is requested before the camera or picker is launched. The host forwards
 * results to onActivityResult: request 101 copies the picked content into a temp file, and request
 * 102 checks the file the camera wrote. Both hand the file path to the message click handler for
 * cropping under request 103, whose result path goes to the IReceivedChangedImg listener.
 */
package com.velviria.linghit.login.helper;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.base.ToastHelper;
import com.velviria.linghit.login.core.ILoginMsgClick;
import com.velviria.linghit.login.core.LoginMsgHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import oms.mmc.permissionshelper.PermissionsHelper;
import oms.mmc.permissionshelper.PermissionsListener;

/**
 * 我的头像工具类
 *
 */
public class AvatarUtil {
    /**
     * Used as the context and as the launcher for every startActivityForResult, so results arrive
     * in this Activity's onActivityResult even when a Fragment is set.
     */
    private Activity activity;
    /**
     * The file the camera was told to write. It is set only by startCamera and kept across the
     * round trip so that request 102 can check whether it exists.
     */
    private File cameraFile;
    private Uri imageUri;
    /**
     * Set straight from the dialog item index, so the order of the string array must match these
     * two values.
     */
    private int sourceType; // 0：照相机；1：手机相册
    /**
     * A single helper reused for every request; checkPermissionThenPick replaces its listener each
     * time it runs.
     */
    private PermissionsHelper permissionsHelper = new PermissionsHelper();
    private Fragment fragment;
    private IReceivedChangedImg receivedChangedImgListener;
    /**
     * FileProvider authority made from the package name plus a fixed suffix. It must match a
     * provider declared for the app, or getUriForFile fails on Android 7.0 and later.
     */
    private String authority;


    public AvatarUtil(Activity context) {
        this.activity = context;
        this.authority = context.getPackageName() + ".mmc.sdk.share.provider";
    }


    /**
     * 调用此方法之后，会继续检查权限，有权限之后，可以通过 startChosenSource 来选择路径
     */
    public void showImageChooser() {
        // 选择图片
        String[] mImagePaths = activity.getResources().getStringArray(R.array.linghit_profile_change_img_array);
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        mBuilder.setTitle(R.string.linghit_profile_change_img_text);
        // The item index is stored before dispatch because both the permission callback and
        // startChosenSource read sourceType later.
        mBuilder.setItems(mImagePaths, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                sourceType = which;

                // Below API 23, permissions are granted at install time, so the chosen source is
                // launched directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Android 6.0 以上，要检查权限
                    checkPermissionThenPick();
                } else {
                    // Android 6.0 以下
                    startChosenSource();
                }
            }
        });
        mBuilder.create().show();
    }

    private void checkPermissionThenPick() {
        // The camera source needs CAMERA; any other index asks for WRITE_EXTERNAL_STORAGE. For
        // example, which = 1 requests storage before the gallery opens.
        String permission = (sourceType == 0) ? Manifest.permission.CAMERA : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permissionsHelper.setPermissionsListener(new PermissionsListener() {
            @Override
            public void onGranted() {
                startChosenSource();

            }

            @Override
            public void onDenied(String[] permissions) {
                // 拒绝权限
                ToastHelper.getInstance().showToast(activity, R.string.linghit_profile_change_permission_text);
            }
        });
        permissionsHelper.setActivity(activity);


        // 有 Fragment 时由 Fragment 发起权限请求
        Object request = activity;
        if (fragment != null) {
            request = fragment;
        }
        // Passes request code 105 and the permission hint string along with the single permission
        // chosen above.
        permissionsHelper.requestPermissions(request, 105, new String[]{activity.getString(R.string.linghit_profile_change_permission_text)}, permission);
    }


    /**
     * Dispatches on sourceType; any value other than 0 or 1 launches nothing.
     */
    private void startChosenSource() {
        if (sourceType == 0) {
            startCamera();
        } else if (sourceType == 1) {
            startGallery();
        }
    }

    private void startGallery() {
        // 跳转到系统的图片选择
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 101 routes the picked content back into the gallery branch of
        // onActivityResult.
        activity.startActivityForResult(intent, 101);
    }

    private void startCamera() {
        // A new file named by the current time; the camera writes into it through EXTRA_OUTPUT, so
        // request 102 reads the image from cameraFile rather than from the result Intent.
        File tempPictureFile = LoginUtils.createTempImageFile();
        imageUri = toUri(tempPictureFile);
        this.cameraFile = tempPictureFile;
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(cameraIntent, 102);
    }


    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public PermissionsHelper getPermissionsHelper() {
        return permissionsHelper;
    }


    public void setReceivedChangedImgListener(IReceivedChangedImg receivedChangedImgListener) {
        this.receivedChangedImgListener = receivedChangedImgListener;
    }


    private Uri toUri(File file) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) :
                FileProvider.getUriForFile(activity, authority, file);

    }

    /**
     * 需要在 activity 的 onActivityResult 中调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes other than 101, 102 and 103 fall through the switch untouched, so this can
        // be called for every result the Activity receives.
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    ToastHelper instance = ToastHelper.getInstance();
                    // A null Uri means the picker returned nothing usable, which shows the
                    // no-image toast.
                    if (data.getData() != null) {
                        InputStream cr = null;
                        try {
                            cr = activity.getContentResolver().openInputStream(data.getData());
                            // The content is copied into a local temp file because the cropper is
                            // given a file path, not a content URI.
                            File imageFile = LoginUtils.createTempImageFile();
                            LoginUtils.copyStreamToFile(cr, imageFile);
                            // 获取点击事件
                            ILoginMsgClick msgClick = LoginMsgHandler.getInstance().getMsgClick();
                            if (msgClick != null) {
                                // Request code 103 makes the cropper's result come back into the
                                // 103 branch below. Without a registered msgClick the flow stops
                                // without any message.
                                msgClick.goCropHeadImg(activity, imageFile.getAbsolutePath(), 103);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // Only a Uri that cannot be opened is toasted here; errors during the
                            // copy are caught and printed inside copyStreamToFile.
                            instance.showToast(activity, R.string.linghit_profile_change_head_noimg);
                        } finally {
                            try {
                                // copyStreamToFile closes the stream after a full copy; this close
                                // covers the paths where it did not get that far.
                                if (cr != null) {
                                    cr.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        instance.showToast(activity, R.string.linghit_profile_change_head_noimg);
                    }
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    boolean isTakePhoto = false;
                    // 判断照片是否存在
                    if (cameraFile != null && cameraFile.exists()) {
                        isTakePhoto = true;
                        // 获取点击事件
                        ILoginMsgClick msgClick = LoginMsgHandler.getInstance().getMsgClick();
                        if (msgClick != null) {
                            msgClick.goCropHeadImg(activity, cameraFile.getAbsolutePath(), 103);
                        }
                    }
                    if (!isTakePhoto) {
                        ToastHelper.getInstance().showToast(activity, R.string.linghit_profile_change_head_noimg);
                    }
                }
                break;
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    if (receivedChangedImgListener != null) {
                        // 裁剪后保存的路径  resultPath
                        String resultPath = data.getStringExtra("ext_uri");
                        receivedChangedImgListener.onReceivedChangedImg(resultPath);
                    }
                }
                break;
        }

    }


    /**
     * 接收到更换头像接口
     */
    public interface IReceivedChangedImg {
        public void onReceivedChangedImg(String url);
    }


}
