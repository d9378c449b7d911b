/*
 * Base view model with a coroutine scope on the main dispatcher and lazily created LiveData for
 * errors and completion. onCleared cancels the shared Job.
 */
package oms.mmc.liba_base.base.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel: ViewModel(), LifecycleObserver {
    private val job = Job()
    /**
     * Every coroutine launched here runs on the UI thread and is a child of job, so they are all
     * cancelled together.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)
    val error: MutableLiveData<Exception> by lazy { MutableLiveData<Exception>() }
    val finally: MutableLiveData<Int> by lazy { MutableLiveData<Int>()}

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
    private suspend fun CoroutineScope.launchUI(block: suspend CoroutineScope.()-> Unit){
        launch { block() }
    }
    private  suspend fun launchUI(block: suspend  CoroutineScope. ()-> Unit){
        coroutineScope.launch { block() }
    }

}
