package com.salesforce.android.smi.common.internal.util

/**
 * The current status of the network.
 */
enum class NetworkConnectivityStatus {
    /**
     * The status is not yet known.
     */
    Unknown,

    /**
     * The device currently is offline.
     */
    Offline,

    /**
     * The device is connected to the Internet.
     */
    Connected,
}
