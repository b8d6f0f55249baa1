/*
 * Holds OfflineContentCallbacks as marshalled parcel bytes in a value class. kotlinx.serialization
 * writes it under the explicit serial name in @SerialName.
 */
package com.bitmovin.player.core.offline2

import com.bitmovin.player.util.ParcelUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
@SerialName("com.bitmovin.player.offline.persistence.ParceledOfflineContentCallbacks")
internal value class ParceledOfflineContentCallbacks(val data: ByteArray) {
    /** Stores [offlineContentCallbacks] as marshalled parcel data. */
    constructor(
        offlineContentCallbacks: OfflineContentCallbacks,
    ) : this(ParcelUtil.marshall(offlineContentCallbacks))
}
