/*
 * Holds the app's online parameters in a private preferences file that is opened lazily. init
 * opens the store only once, under the instance lock. load and getValue both call init first, so
 * either of them may be the first call. load then posts the callback to the main looper, so
 * onFinish runs after load has returned and never inside it.
 */
package oms.mmc.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Online parameters of the app (switches and numbers the server may change), kept in their own
 * preferences file. No server for them is named in the app, so the stored values are what a load
 * finds, and a key that was never stored reads as its default.
 */
public class OnlineData {

    public interface OnlineDataCallback {
        void onFinish();
    }

    private static final OnlineData INSTANCE = new OnlineData();

    private SharedPreferences values;

    public static OnlineData getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (values == null) {
            // Using the application context ties the store to the app rather than to whichever
            // Activity or other context happens to call init first.
            values = context.getApplicationContext().getSharedPreferences("mmc_online_data", Context.MODE_PRIVATE);
        }
    }

    /** Makes the values ready and tells the callback on the main thread. */
    public void load(Activity activity, String appKey, final OnlineDataCallback callback) {
        init(activity);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public String getValue(Context context, String key, String defValue) {
        init(context);
        return values.getString(key, defValue);
    }
}
