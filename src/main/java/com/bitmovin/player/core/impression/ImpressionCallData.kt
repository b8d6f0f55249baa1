/*
 * Holds the fields of an impression call for kotlinx serialization; utcTimestamp is written under
 * the name timestamp, and isStoredImpression is left out of the serialized form.
 */
package com.bitmovin.player.core.impression

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
internal class ImpressionCallData(
    val version: String = "3.109.0",
    val domain: String,
    val key: String,
    @SerialName("timestamp") val utcTimestamp: Long? = null,
    val platform: String,
    private val type: String,
    @Transient val isStoredImpression: Boolean = false,
)
