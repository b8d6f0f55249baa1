/*
 * Mirrors a ConnectionLiveData into a StateFlow. observe attaches a lifecycle-bound observer that
 * copies each update into connectionState, and stopObserving removes every observer registered for
 * that owner.
 */
package connection

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import es.zenvivex.laligatvott.common.network.ConnectionLiveData
import kotlinx.coroutines.flow.MutableStateFlow

class ConnectionStatusHolder(private val context: Context) {
    private val connectionLiveData = ConnectionLiveData(context)
    /**
     * Reads as connected (true) until the first non-null update arrives.
     */
    val connectionState = MutableStateFlow(true)
    private fun onConnectionChanged(isConnected: Boolean?) {
        // Null updates are skipped, so the last known state stays.
        isConnected?.let {
            connectionState.value = it
        }
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        connectionLiveData.observe(lifecycleOwner, {
            onConnectionChanged(it)
        })
    }
    fun stopObserving(lifecycleOwner: LifecycleOwner) {
        connectionLiveData.removeObservers(lifecycleOwner)
    }
}
