/*
 * Entry point for launch images and startup dialogs, kept as one lazily built instance. The
 * showLaunchImage methods only fetch guide records and images through LaunchGuideLoader.
 * showLaunchImageWithHandler then reads the stored guide for the type. It shows the guide through
 * display if its image is already cached, and otherwise downloads the image for a later call.
 * display opens LaunchActivity for guide type 1 or a LaunchDialog for type 2, and release cancels
 * pending loads and closes the guide database.
 */
package com.velviria.core.share;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velviria.core.action.messagehandle.DefaultMessageHandler;
import com.velviria.core.action.messagehandle.IMessageHandlerBiz;
import com.velviria.core.share.config.BitmapFileCache;
import com.velviria.core.share.config.LaunchDatabase;
import com.velviria.core.share.config.LaunchGuide;
import com.velviria.core.share.config.LaunchGuideLoader;
import com.velviria.core.share.ui.LaunchActivity;
import com.velviria.core.share.ui.LaunchDialog;

import oms.mmc.util.MMCUtil;

public class MMCLaunchImageTools {
    
    private static MMCLaunchImageTools instance;
    /**
     * Zero-length array used only as the monitor while the instance is created.
     */
    private static final int[] LOCK = new int[0];
    private OnLaunchCallback launchCallback;
    /**
     * Replaced on every loadLaunchImage call; getMessageHandler falls back to a new
     * DefaultMessageHandler while it is still null.
     */
    private IMessageHandlerBiz messageHandler;

    private MMCLaunchImageTools() {}

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building one.
     */
    public static MMCLaunchImageTools getInstance() {
        
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MMCLaunchImageTools();
                }
            }
        }
        return instance;
    }

    public void showLaunchImage(Activity act, int type) {
        showLaunchImageWithOptions(act, type, false, null);
    }

    public IMessageHandlerBiz getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new DefaultMessageHandler();
        }

        return messageHandler;
    }

    public OnLaunchCallback getLaunchCallback() {
        return launchCallback;
    }

    public void showLaunchImageWithListener(Activity act, int type, OnDownloadLinstener linstener) {
        showLaunchImageWithOptions(act, type, false, linstener);
    }

    /**
     * With debug true the loader requests data under a fixed test package name instead of the
     * app's own package name.
     */
    public void showLaunchImageWithOptions(Activity act, int type, boolean debug, OnDownloadLinstener linstener) {
        LaunchGuideLoader.loadGuide(act, type, debug, linstener);
    }

    /**
     * Type 1 loads with isDialog false; type 2 loads with isDialog true, so it shows at most once
     * per image URL. Any other type throws.
     */
    public void showLaunchImageWithHandler(Activity act, int type, IMessageHandlerBiz handler) {
        if (type == 1) {
            loadLaunchImage(act, type, false, handler);

        } else if (type == 2) {
            loadLaunchImage(act, type, true, handler);

        } else {
            throw new IllegalArgumentException("动态启动图类型只能为1或者2");
        }
    }

    /**
     * Reads the current guide of the given type from the database and returns silently when no
     * stored guide is inside its time windows.
     */
    public void loadLaunchImage(final Activity act, int type, boolean isDialog, IMessageHandlerBiz handler) {
        messageHandler = handler != null ? handler : new DefaultMessageHandler();

        final LaunchGuide launchGuide = LaunchGuideLoader.getGuide(act, type);
        if (launchGuide == null) return;

        BitmapFileCache bitmapFileCache = new BitmapFileCache(act);
        if (bitmapFileCache.hasBitmap(launchGuide.imgUrl)) {
            display(act, launchGuide, isDialog);

        } else {
            // 图片未缓存时先下载，下次再显示
            Request req = OkGo.get(launchGuide.imgUrl);
            req.tag("LoadLocalNetData");
            req.execute(new BitmapCallback() {
                @Override
                public void onSuccess(Response<Bitmap> response) {
                    if (MMCUtil.isActivityFinished(act)) {
                        return;
                    }

                    Bitmap bitmap = response.body();
                    if (bitmap != null) {
                        BitmapFileCache cache = new BitmapFileCache(act);
                        cache.saveBitmap(launchGuide.imgUrl, bitmap);
                    }
                }
            });
        }
    }

    /**
     * The branch follows the record's guideType, not the type the caller passed; any other
     * guideType shows nothing.
     */
    public void display(Activity act, LaunchGuide launchGuide, boolean isDialog) {
        if (launchGuide.guideType == 1) {
            if (isDialog) {// 显示过了，就不再显示。
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act);
                // Uses the same mapping as the BitmapFileCache file names, e.g. x:y/z.png becomes
                // x&y_z.png. The flag is written before the activity starts, so the image counts
                // as shown from this point.
                String key = launchGuide.imgUrl.replace("/", "_").replace(":", "&");
                if (sp.getBoolean(key, false)) {
                    return;
                } else {
                    sp.edit().putBoolean(key, true).apply();
                }
            }
            Intent intent = new Intent(act, LaunchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("action", launchGuide.action);
            intent.putExtra("actioncontent", launchGuide.actionContent);
            intent.putExtra("img_url", launchGuide.imgUrl);
            intent.putExtra("show_time", launchGuide.showTime);
            act.startActivity(intent);
            act.overridePendingTransition(com.velviria.core.launch.R.anim.fade_in, com.velviria.core.launch.R.anim.fade_out);
        } else if (launchGuide.guideType == 2) {
            // A dialog needs a live activity window, so a finishing activity shows nothing.
            if (act.isFinishing()) return;
            if (isDialog) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act);
                String key = launchGuide.imgUrl.replace("/", "_").replace(":", "&");
                if (sp.getBoolean(key, false)) {// 显示过了，就不再显示。
                    return;
                } else {
                    sp.edit().putBoolean(key, true).apply();
                }
            }
            LaunchDialog dialog = new LaunchDialog(act, launchGuide);
            dialog.show();
        }
    }

    /**
     * Since LaunchDatabase.close clears the helper, a later LaunchDatabase.getInstance opens a new
     * one.
     */
    public void release() {
        LaunchGuideLoader.cancelLoads();
        LaunchDatabase.close();
    }

    /**
     * The loader calls showGuide when a response brings nothing usable, or after a newly
     * downloaded image has been saved.
     */
    public interface OnDownloadLinstener {
        public void showGuide();
    }

    /**
     * Passed back as stored; getLaunchCallback returns the field unchanged.
     */
    public interface OnLaunchCallback {

        void show(int type);

        void dimiss(int type);

        void click(int type);
    }
}
