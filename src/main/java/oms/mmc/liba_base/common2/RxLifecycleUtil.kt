/*
 * Ties an Rx stream to an Android LifecycleOwner through AutoDispose, used as
 * stream.as(bindLifecycle(owner)), so the stream is disposed without keeping a Disposable.
 */
package oms.mmc.liba_base.common2

import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

object RxLifecycleUtil {

    /**
     * Disposes the subscription at the owner's matching end event (onCreate → onDestroy, ...).
     */
    fun <T> bindLifecycle(owner: LifecycleOwner): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))
    }
}
