/*
 * Builds shareable URIs for local files and launches a chooser aimed at the Sina Weibo composer
 * with an image and text. getFileUri fixes the FileProvider authority from the package name,
 * toShareUri picks a content or file URI by API level, and shareToWeibo uses them for non-http
 * items.
 */
package com.velviria.core.share.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velviria.core.share.R;

import java.io.File;

public class ShareIntentHelper {
    public static Uri getFileUri(Context context, File file) {
        // The authority must match a FileProvider declared in the app manifest, otherwise
        // FileProvider.getUriForFile throws IllegalArgumentException.
        return toShareUri(context, context.getPackageName() + ".mmc.sdk.share.provider", file);
    }

    private static Uri getProviderUri(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }

    public static Uri toShareUri(Context context, String authority, File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getProviderUri(context, authority, file) : Uri.fromFile(file);
    }

    public static boolean shareToWeibo(Context context, String item, String title, String text) {
        Intent intent = new Intent("android.intent.action.SEND");


        // Any item starting with "http" (including https) is used as a remote URL; anything else
        // is treated as a local file path.
        Uri uri = item.startsWith("http") ? Uri.parse(item) : getFileUri(context, new File(item));
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setComponent(new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity"));
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.SUBJECT", title);
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.putExtra("Kdescription", text);
        intent.putExtra("sms_body", text);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity; the chooser that
        // is started carries it too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // Returns false and shows a not-found toast when starting the chooser throws, for
            // example when no activity can handle it.
            context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            Toast.makeText(context, R.string.oms_mmc_share_nofound, Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
