/*
 * Exposes the device's internet connectivity as a state flow, with one instance per Context held
 * by the companion singleton holder. A callback flow first reports the active network's status. It
 * then registers a ConnectivityManager callback that marks each matching network as available or
 * lost and emits an aggregate status. subscribe shares that flow eagerly in the caller's scope and
 * copies each value into status, so status stays Unknown until subscribe runs.
 */
package com.salesforce.android.smi.common.internal.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.annotation.VisibleForTesting
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn

/**
 * Observes network state changes.
 */
internal class NetworkStateManager @VisibleForTesting internal constructor(
    context: Context,
    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
) {
    private val logger: Logger = Logger.getLogger(TAG)

    /**
     * Starts at Unknown and is written both by updateStatus and by the collector in subscribe.
     */
    private val mutableStatus = MutableStateFlow(NetworkConnectivityStatus.Unknown)

    /**
     * Observe device connectivity status.
     */
    val status = mutableStatus.asStateFlow()

    // Availability of each known network, keyed by its network handle.
    private val networkAvailability = mutableMapOf<Long, Boolean>()

    /**
     * This is a cold flow, so each collector registers its own network callback, and awaitClose
     * removes it when that collector is cancelled.
     */
    val connectivityStatusFlow = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                logger.log(Level.INFO, "Network available: ${network.networkHandle}")
                networkAvailability[network.networkHandle] = true
                trySend(aggregatedStatus())
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                logger.log(Level.INFO, "Network lost: ${network.networkHandle}")
                // Lost networks stay in the map as false, so aggregatedStatus only looks for any
                // true entry. For example, with Wi-Fi and cellular both available, losing Wi-Fi
                // leaves {wifi=false, cell=true}, which still gives Connected.
                networkAvailability[network.networkHandle] = false
                trySend(aggregatedStatus())
            }
        }
        // Only validated internet networks on any of the listed transports match, so a network
        // without verified internet access is not reported to the callback.
        val request = newRequestBuilder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()

        // Emitting before registration gives collectors a Connected or Offline value even if no
        // callback fires.
        trySend(updateStatus())
        connectivityManager.registerNetworkCallback(request, callback)
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }

    private fun updateStatus(): NetworkConnectivityStatus {
        // With no active network the capabilities are null, so the when subject is null and falls
        // to the else branch as Offline.
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val connectivityStatus = when (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            true -> NetworkConnectivityStatus.Connected
            false -> NetworkConnectivityStatus.Offline
            else -> NetworkConnectivityStatus.Offline
        }
        mutableStatus.value = connectivityStatus
        return connectivityStatus
    }

    /**
     * Aggregate the status of the known networks to an online or offline aggregate status.
     */
    private fun aggregatedStatus() = when (networkAvailability.containsValue(true)) {
        true -> NetworkConnectivityStatus.Connected
        // An empty map, as before any callback fires, also gives Offline.
        false -> NetworkConnectivityStatus.Offline
    }

    /**
     * Set the network status subscription.
     */
    suspend fun subscribe(scope: CoroutineScope) {
        // Eagerly starts the upstream in scope at once, and the callback stays registered until
        // scope is cancelled. collectLatest does not return on its own, so this call suspends for
        // that whole time.
        connectivityStatusFlow.stateIn(
            scope,
            SharingStarted.Eagerly,
            NetworkConnectivityStatus.Unknown,
        ).collectLatest {
            mutableStatus.value = it
        }
    }

    /**
     * With the default predicate, a Context not equal to the stored one drops the old instance and
     * builds a new one. No destroyer is given, so the old instance is simply dropped.
     */
    companion object : SingletonHolder<NetworkStateManager, Context>(
        {
            NetworkStateManager(it)
        },
    ) {
        private val TAG: String = NetworkStateManager::class.java.name

        @VisibleForTesting
        internal fun newRequestBuilder() = NetworkRequest.Builder()
    }
}
