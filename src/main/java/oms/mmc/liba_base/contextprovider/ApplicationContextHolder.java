/*
 * Lazily created singleton that holds the application Context. getInstance uses double-checked
 * locking on a volatile field and refuses to create the instance until ApplicationContextProvider
 * has set its static context. init then stores the application context, which getApplication casts
 * to Application.
 */
package oms.mmc.liba_base.contextprovider;

import android.app.Application;
import android.content.Context;

public class ApplicationContextHolder {

    private volatile static ApplicationContextHolder sInstance = null;

    private Context context;

    public static ApplicationContextHolder getInstance() {
        if (sInstance == null) {
            synchronized (ApplicationContextHolder.class) {
                if (sInstance == null) {
                    if (ApplicationContextProvider.appContext == null)
                        throw new IllegalStateException("context == null");
                    sInstance = new ApplicationContextHolder();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // init must run before getApplication, which dereferences this field.
        this.context = context.getApplicationContext();
    }

    public Application getApplication() {
        return (Application) context.getApplicationContext();
    }
}
