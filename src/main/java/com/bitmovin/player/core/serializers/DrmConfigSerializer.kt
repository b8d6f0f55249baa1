/*
 * Maps DrmConfig objects to and from a DrmConfigSurrogate. Serialize picks the surrogate layout
 * from the concrete config type, and deserialize picks the config type from which surrogate fields
 * are filled. Clear-key data and license-URL data travel in separate fields, so the presence of
 * clear-key entries decides the result type.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DrmConfigSerializer : KSerializer<DrmConfig> {
    override val descriptor: SerialDescriptor = DrmConfigSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DrmConfig) {
        // A ClearKeyConfig carries its entries and no URL or headers; every other DrmConfig
        // subtype is written with its license URL and headers only.
        val surrogate = when (value) {
            is ClearKeyConfig -> DrmConfigSurrogate(
                null,
                null,
                value.entries.toList(),
                value.isLicenseRenewable,
            )
            else -> DrmConfigSurrogate(
                value.licenseUrl,
                value.httpHeaders,
                isLicenseRenewable = value.isLicenseRenewable,
            )
        }
        encoder.encodeSerializableValue(DrmConfigSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): DrmConfig {
        val surrogate = decoder.decodeSerializableValue(DrmConfigSurrogate.serializer())
        return when {
            surrogate.clearKey != null -> {
                ClearKeyConfig(*surrogate.clearKey.toTypedArray()).also {
                    surrogate.isLicenseRenewable?.let { isLicenseRenewable -> it.isLicenseRenewable = isLicenseRenewable }
                }
            }
            else -> {
                // Any surrogate without clear-key entries becomes a WidevineConfig, and a missing
                // widevine block gives a null URL.
                WidevineConfig(surrogate.widevine?.licenseUrl).also {
                    // With duplicate header names associate keeps the last value; when there are
                    // no headers, httpHeaders is left null.
                    it.httpHeaders = surrogate.widevine?.headers?.associate { header -> header.name to header.value }?.toMutableMap()
                    surrogate.isLicenseRenewable?.let { isLicenseRenewable -> it.isLicenseRenewable = isLicenseRenewable }
                }
            }
        }
    }
}
