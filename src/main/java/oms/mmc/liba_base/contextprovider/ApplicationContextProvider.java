/*
 * ContentProvider used as a start-up hook. onCreate hands its Context to start, which records it
 * statically, initialises ApplicationContextHolder and AppMonitor, and then creates the
 * ActivityTracker singleton so its activity callbacks get registered. The order matters:
 * ApplicationContextHolder.getInstance throws until appContext is set, and ActivityTracker reads
 * the Application from that holder. Every data method returns null or 0.
 */
package oms.mmc.liba_base.contextprovider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import oms.mmc.liba_base.activity.ActivityTracker;
import oms.mmc.liba_base.utils.monitor.AppMonitor;

public class ApplicationContextProvider extends ContentProvider {
    @SuppressLint("StaticFieldLeak")
    static Context appContext;

    @Override
    public boolean onCreate() {
        start(getContext());
        return false;
    }

    /**
     * The start-up work. BaseApplication.onCreate calls it too, for hosts (Robolectric) that
     * create manifest providers only on first use; a second run changes nothing.
     */
    public static void start(Context context) {
        // Must be assigned before the holder is requested, because getInstance checks this field.
        appContext = context;
        ApplicationContextHolder.getInstance().init(appContext);
        //启动应用监控
        AppMonitor.getInstance().init(appContext);
        //activity栈监控
        ActivityTracker.getSharedInstance();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
