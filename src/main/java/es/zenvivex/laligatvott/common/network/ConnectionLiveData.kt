/*
 * Tracks connectivity through the default-network callback only while the LiveData has active
 * observers. The callback uses postValue, so values reach observers on the main thread.
 */
package es.zenvivex.laligatvott.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

/** Whether the device has a network: true once one is available, false when the last one is lost. */
class ConnectionLiveData(context: Context) : LiveData<Boolean>() {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val networks = mutableSetOf<Network>()
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // The new default network replaces any earlier one, so the set holds one network after
            // each onAvailable.
            networks.clear()
            networks.add(network)
            postValue(true)
        }

        override fun onLost(network: Network) {
            networks.remove(network)
            // Losing a network other than the one held leaves the set non-empty, so true is
            // posted.
            postValue(networks.isNotEmpty())
        }
    }

    override fun onActive() {
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(callback)
        // Cleared so that a later onActive does not start with a stale network.
        networks.clear()
    }
}
