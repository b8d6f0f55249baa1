/*
 * Serializable license-call reply; each field defaults to null when absent.
 */
package com.bitmovin.player.core.license

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class LicenseCallResponse(
    val status: String? = null,
    val message: String? = null,
    @SerialName("analytics")
    val analyticsKey: String? = null
)
