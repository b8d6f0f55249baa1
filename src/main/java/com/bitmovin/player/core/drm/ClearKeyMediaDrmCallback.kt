package com.bitmovin.player.core.drm

import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import com.bitmovin.player.api.drm.ClearKeyConfig
import java.util.UUID

/**
 * ClearKey key requests are answered locally from the config, with no license server call.
 */
internal class ClearKeyMediaDrmCallback(clearKeyConfig: ClearKeyConfig) : MediaDrmCallback {
    companion object {
        const val KEY_ID_PLACEHOLDER = "{{BIT-PLACEHOLDER}}"
    }

    /**
     * License built once from the config, with a placeholder in place of the key id.
     */
    private val clearKeyLicense: String = ClearKeyJson
        .buildLicense(
            config = clearKeyConfig,
            placeholder = KEY_ID_PLACEHOLDER,
        )
        .toString()

    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray {
        // Not supported with ClearKey
        throw UnsupportedOperationException()
    }

    /**
     * Returns the prebuilt license with the key id of the request in place of the placeholder.
     */
    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        val keyId = ClearKeyJson.getKeyId(request)
        // Every occurrence of the placeholder gets the same key id. If the request has no `kids`,
        // the placeholder becomes an empty string.
        return clearKeyLicense
            .replace(KEY_ID_PLACEHOLDER, keyId)
            .toByteArray()
    }
}
