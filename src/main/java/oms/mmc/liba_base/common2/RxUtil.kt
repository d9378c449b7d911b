/*
 * Builds a one-shot timer that runs on RxJava's computation scheduler; only the emission is moved
 * to the Android main thread.
 */
package oms.mmc.liba_base.common2

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object RxUtil {

    /**
     * Emits one 0L after the delay, delivered on the main thread.
     */
    fun delayed(delay: Long, unit: TimeUnit): Observable<Long> {
        return Observable.timer(delay, unit).observeOn(AndroidSchedulers.mainThread())
    }
}
