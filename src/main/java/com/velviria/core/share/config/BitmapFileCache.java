/*
 * Caches downloaded images as files in the ling_cache_img folder under the app's external files
 * directory, with one file per key. Keys are URLs turned into file names by replacing '/' with '_'
 * and ':' with '&', and hasBitmap, saveBitmap and loadBitmap all use this mapping. Each new
 * instance starts a background check that empties the folder once it holds more than 10 MB.
 */
package com.velviria.core.share.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存类
 */
public class BitmapFileCache {

    private final static String tag = "";
    private Context context;

    public BitmapFileCache(Context context) {
        // The application context keeps the cache from holding on to the activity that created it.
        this.context = context.getApplicationContext();

        try {// 缓存目录超过10MB时清空
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // Example: 12,582,912 bytes divided by 1,048,576 gives 12.0 MB, which is above
                    // 10, so every file in the folder is deleted.
                    float size = (directorySize(getCacheDirectory(context)) / (1024f * 1024f));
                    if (size > 10F) {
                        deleteFiles(getCacheDirectory(context));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sums the lengths of the directory's direct entries only; a directory that cannot be listed
     * counts as 0.
     */
    private long directorySize(File directory) {
        if (directory == null) return 0L;
        long size = 0;
        String[] list = directory.list();
        if (list == null) {
            return 0L;
        }
        for (int i = 0; i < list.length; i++) {
            File file = new File(directory, list[i]);
            size += file.length();
        }
        return size;
    }

    /**
     * Static and synchronized, so purges started by several instances run one at a time.
     */
    private static synchronized void deleteFiles(File directory) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) return;
        String[] files = directory.list();
        for (int i = 0; i < files.length; i++) {
            File f = new File(directory, files[i]);
            f.delete();
        }
    }

    /**
     * 判断文件图片是否存在
     */
    public boolean hasBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String fileName = key.replace("/", "_").replace(":", "&");
        File file = new File(getCacheDirectory(this.context), fileName);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Creates the folder on first use, so callers can write into it directly.
     */
    private File getCacheDirectory(Context context) {
        File file = new File(context.getExternalFilesDir(null), "ling_cache_img");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 保存图片到文件中
     *
     * @param key    保存的键值
     * @param bitmap 保存的图片
     * @return 是否保存成功<br>True为保存成功,False为保存失败。
     */
    public boolean saveBitmap(String key, Bitmap bitmap) {

        String fileName = key.replace("/", "_").replace(":", "&");
        File file = new File(getCacheDirectory(context), fileName);
        // An existing file counts as saved and is not rewritten, so a changed image under the same
        // URL keeps the old file.
        if (file.exists()) {
            return true;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Returns what compress reports; the finally block flushes and closes the stream
            // whatever the outcome.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
        } catch (FileNotFoundException ex) {
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 读取图片文件
     *
     * @param key 保存的键值
     * @return 读取的图片
     */
    public Bitmap loadBitmap(String key) {

        String fileName = key.replace("/", "_").replace(":", "&");
        File file = new File(getCacheDirectory(context), fileName);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

}
