/*
 * WebFragment implements this: it answers back presses from its web history and reloads its page
 * for reloadUrl, while its restart and restore hooks do nothing.
 */
package oms.mmc.app.core;

import android.os.Bundle;

/**
 * Activity events a hosting activity hands on to its content fragment.
 */
public interface ActivityLifeCallback {

    /**
     * @return true when the fragment handled the back press.
     */
    boolean onBackPressed();

    void reloadUrl();

    void onRestart();

    void onRestoreInstanceState(Bundle savedInstanceState);
}
