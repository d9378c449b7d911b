/*
 * Holds one check, exposed to Java as a static method; isDestroyed needs API 17 or later.
 */
package oms.mmc.liba_base.common2

import android.app.Activity

object ActivityUtils {

    /**
     * False once the activity is finishing or destroyed, so a late reply is not shown on it.
     */
    @JvmStatic
    fun isActivityValid(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }
}
