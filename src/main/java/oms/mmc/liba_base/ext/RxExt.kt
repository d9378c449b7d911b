/*
 * bindLifecycle turns an Observable into an AutoDispose subscribe proxy, using the converter that
 * RxLifecycleUtil builds for the given LifecycleOwner.
 */
package oms.mmc.liba_base.ext

import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.Observable
import oms.mmc.liba_base.common2.RxLifecycleUtil

private val onNextStub: (Any) -> Unit = {}
private val onErrorStub: (Throwable) -> Unit = {}
private val onCompleteStub: () -> Unit = {}
fun <T> Observable<T>.bindLifecycle(owner: LifecycleOwner): ObservableSubscribeProxy<T> {
    return this.`as`(RxLifecycleUtil.bindLifecycle(owner))
}
