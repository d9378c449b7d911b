/*
 * Lets the user get an image either by taking a photo or from the gallery, and reports a local
 * file path to a listener. showPickDialog stores the tapped option in pickType, requests the
 * matching runtime permission on Android M and later, and then starts the camera or gallery
 * activity from the Activity with a fixed request code. The host must forward its onActivityResult
 * calls here. A gallery result is copied into a newly created image file, while a camera result is
 * the file created before launch and kept in cameraFile between the two calls. pickType and
 * cameraFile are the state shared between the dialog, the permission callback and result handling.
 */
package oms.mmc.liba_community.utils;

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

import com.linghit.pay.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import oms.mmc.liba_community.R;
import oms.mmc.permissionshelper.PermissionsHelper;
import oms.mmc.permissionshelper.PermissionsListener;

public class ChoosePictureUtil {

    private Activity activity;
    private String authority;
    private File cameraFile;
    private IReceivedImg receivedImgListener;
    /**
     * Index of the dialog item tapped: 0 starts the camera, 1 the gallery, and any other value
     * makes launchByPickType do nothing.
     */
    private int pickType;
    private Uri imageUri;
    private Fragment fragment;
    private PermissionsHelper permissionsHelper = new PermissionsHelper();

    public interface IReceivedImg {
        /**
         * 返回图片路径
         *
         * @param path 路径
         */
        void onReceivedImg(String path);
    }

    public ChoosePictureUtil(Activity activity) {
        this.activity = activity;
        // The FileProvider authority is derived from the package name, e.g. com.example.app gives
        // com.example.app.mmc.sdk.share.provider; a provider with this authority must be declared
        // in the manifest for getUriForFile to succeed.
        this.authority = activity.getPackageName() + ".mmc.sdk.share.provider";
    }

    private void startGalleryPick() {
        Intent picture = new Intent(Intent.ACTION_GET_CONTENT);
        picture.setType("image/*");
        // Started from the Activity, so the result reaches the Activity's onActivityResult, which
        // must pass it on here for request code 101.
        activity.startActivityForResult(picture, 101);
    }

    private void startCameraCapture() {
        // The output file is created before launch so the camera app writes straight into it;
        // cameraFile remembers it for the 102 result, which is handled without reading the
        // returned Intent.
        File photo = ImageFileUtils.instance.createImageFile(activity);
        imageUri = toContentUri(photo);
        cameraFile = photo;
        Intent takePictureFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(takePictureFromCapture, 102);
    }

    private void requestPermissionThenLaunch() {
        // Camera (pickType 0) needs CAMERA; any other choice asks for WRITE_EXTERNAL_STORAGE.
        String permission = pickType == 0 ? Manifest.permission.CAMERA : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permissionsHelper.setPermissionsListener(new PermissionsListener() {
            @Override
            public void onGranted() {
                launchByPickType();
            }

            @Override
            public void onDenied(String[] denied) {
                ToastUtil.show(activity, "没有权限！");
            }
        });
        permissionsHelper.setActivity(activity);
        // The request is made through the Fragment when one is set, otherwise through the
        // Activity.
        Object context = activity;
        if (fragment != null) {
            context = fragment;
        }
        // Uses request code 105 with the tip string shown to the user; onGranted then launches the
        // chosen flow, while onDenied only shows a toast.
        permissionsHelper.requestPermissions(context, 105, new String[]{activity.getString(R.string.social_publish_need_permission_tip)}, permission);
    }

    private void launchByPickType() {
        if (pickType == 0) {
            startCameraCapture();
        } else if (pickType == 1) {
            startGalleryPick();
        }
    }

    /**
     * 设置图片选择回调
     *
     * @param receivedImgListener 图片选择回调
     */
    public void setReceivedImgListener(IReceivedImg receivedImgListener) {
        this.receivedImgListener = receivedImgListener;
    }

    public void showPickDialog() {
        String[] types = activity.getResources().getStringArray(R.array.social_publish_upload_pic_type);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.social_publish_upload_pic_title);
        builder.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                pickType = which;
                // Below Android M permissions are granted at install time, so the chosen flow
                // starts at once without a request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissionThenLaunch();
                } else {
                    launchByPickType();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private Uri toContentUri(File cameraFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, authority, cameraFile);
        }
        return Uri.fromFile(cameraFile);
    }

    /**
     * 处理相册、拍照返回的图片结果
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 101:// 相册选择图片
                // A cancelled pick is ignored without any message; the error toast appears only
                // for an OK result with no data URI or when reading or copying fails.
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getData() != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = activity.getContentResolver().openInputStream(data.getData());
                            // The picked content is copied into a new local file so the listener
                            // receives a file path rather than a content URI.
                            File file = ImageFileUtils.instance.createImageFile(activity);
                            ImageFileUtils.instance.copyStreamToFile(inputStream, file);
                            if (receivedImgListener != null) {
                                receivedImgListener.onReceivedImg(file.getAbsolutePath());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.show(activity, R.string.social_publish_get_pic_error);
                        } finally {
                            // Closed here whether or not the copy succeeded; it stays null if
                            // openInputStream itself threw.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        ToastUtil.show(activity, R.string.social_publish_get_pic_error);
                    }
                }
                break;
            case 102:// 拍照获取图片
                if (resultCode == Activity.RESULT_OK) {
                    // If the file is missing, the listener is not called and the error toast is
                    // shown instead.
                    if (cameraFile != null && cameraFile.exists()) {
                        if (receivedImgListener != null) {
                            receivedImgListener.onReceivedImg(cameraFile.getAbsolutePath());
                        }
                    } else {
                        ToastUtil.show(activity, R.string.social_publish_get_pic_error);
                    }
                }
                break;
            // Code 103 is not launched by this class; on an OK result it passes the ext_uri string
            // extra straight to the listener without copying it into a file.
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    if (receivedImgListener != null) {
                        receivedImgListener.onReceivedImg(data.getStringExtra("ext_uri"));
                    }
                }
                break;
        }
    }
}
