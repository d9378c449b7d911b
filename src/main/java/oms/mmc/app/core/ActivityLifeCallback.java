package oms.mmc.app.core;

import android.os.Bundle;

/**
<<<<<<< HEAD
 * Activity events a hosting activity hands on to its content fragment.
 */
public interface ActivityLifeCallback {

    /**
     * @return true when the fragment handled the back press.
=======
 * 宿主Activity转交给内容Fragment的生命周期事件
 */
public interface ActivityLifeCallback {
    /**
     * @return true表示已处理，宿主不再处理返回键
>>>>>>> issue17
     */
    boolean onBackPressed();

    void reloadUrl();

    void onRestart();

    void onRestoreInstanceState(Bundle savedInstanceState);
}
