package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Serializable stand-in for a DRM configuration. Only [isLicenseRenewable], [widevine]
 * and [clearKey] are serialized; the widevine entry is built from the license URL and
 * HTTP headers when no clear key entries are given.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.DrmConfigSurrogate")
internal data class DrmConfigSurrogate(
    @Transient
    val licenseUrl: String? = null,
    @Transient
    val httpHeaders: Map<String, String>? = null,
    @Transient
    val clearKeyConfigEntries: List<ClearKeyConfigEntry>? = null,
    val isLicenseRenewable: Boolean? = null,
) {
    /**
     * Computed once at construction, so widevine and clearKey are never both set: giving clear key
     * entries always leaves widevine null.
     */
    val widevine: DrmConfigContainer? = if (clearKeyConfigEntries == null) {
        // Null headers stay null rather than becoming an empty list.
        val headers = httpHeaders?.map { HttpHeader(it.key, it.value) }
        DrmConfigContainer(
            licenseUrl,
            headers,
        )
    } else null

    @SerialName("clearkey")
    val clearKey: List<ClearKeyConfigEntry>? = clearKeyConfigEntries
}
