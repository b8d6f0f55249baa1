/*
 * Exposes connectivity as a flow fed from a lifecycle-bound LiveData source:
 * registerConnectionObserver copies each non-null emission into connectionState, and stopObserving
 * detaches every observer of that owner.
 */
package es.zenvivex.laligatvott.common.network

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow

class MyConnectivityManager(private val context: Context) {

    private val connectionLiveData = ConnectionLiveData(context)
    /**
     * Starts as true, so readers see connected until the first non-null emission; null values are
     * skipped and keep the last state.
     */
    val connectionState = MutableStateFlow(true)

    fun registerConnectionObserver(lifecycleOwner: LifecycleOwner) {
        connectionLiveData.observe(lifecycleOwner) {
            if (it != null) {
                connectionState.value = it
            }
        }
    }

    fun stopObserving(lifecycleOwner: LifecycleOwner) {
        connectionLiveData.removeObservers(lifecycleOwner)
    }
}
