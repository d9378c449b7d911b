/*
 * Supplies application-scoped ViewModelProviders. init stores a BaseApplication as both the
 * Application and the ViewModelStoreOwner. getViewModelProvider then builds a new provider on that
 * store on every call, so any ViewModel it returns lives in the application's store. init must run
 * before the first request.
 */
package oms.mmc.liba_base.base.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import oms.mmc.liba_base.BaseApplication;

/**
 * 以Application作为{@link ViewModelStoreOwner}提供{@link ViewModelProvider}
 *
 */
public class AppViewModelProvider {

    private static final class AppViewModelProviderHolder {
        private static final AppViewModelProvider INSTANCE = new AppViewModelProvider();
    }

    public static AppViewModelProvider getInstance() {
        return AppViewModelProviderHolder.INSTANCE;
    }

    private ViewModelProvider.Factory factory;
    private Application application;
    private ViewModelStoreOwner storeOwner;

    public void init(BaseApplication application) {
        this.application = application;
        this.storeOwner = application;
    }

    private AppViewModelProvider() {

    }

    public ViewModelProvider getViewModelProvider() {
        // Throws until init has set both fields.
        if (application == null || storeOwner == null) {
            throw new IllegalStateException("Your AppViewModelProvider is not init success.");
        }
        return new ViewModelProvider(storeOwner, getFactory(application));
    }

    /**
     * The AndroidViewModelFactory is fetched once and reused by every later provider.
     */
    private ViewModelProvider.Factory getFactory(Application application) {
        if (factory == null) {
            factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        }
        return factory;
    }

}
