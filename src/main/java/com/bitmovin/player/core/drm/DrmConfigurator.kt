/*
 * Applies scheme-specific properties to a freshly created FrameworkMediaDrm. It is called from
 * BitmovinMediaDrmProvider before the DRM is handed out. Each setter catches any exception and
 * only reports it, so a failed property never stops acquisition.
 */
package com.bitmovin.player.core.drm

import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.warning.WarningCallback
import com.bitmovin.player.core.warning.WarningCode

internal object DrmConfigurator {

    fun configureNagra(mediaDrm: FrameworkMediaDrm, config: NagraConnectConfig, warn: (message: String) -> Unit) {
        mediaDrm.setOperatorVault(config = config, warn = warn)
    }

    fun configureWidevine(mediaDrm: FrameworkMediaDrm, config: WidevineConfig, warningCallback: WarningCallback) {
        mediaDrm.setSecurityLevel(config, warningCallback)
    }

    /**
     * Converts the operator vault string to bytes and sets it as the "nagraOpVault" property. On
     * any exception it calls warn with a fixed message.
     */
    private fun FrameworkMediaDrm.setOperatorVault(config: NagraConnectConfig, warn: (message: String) -> Unit) {
        try {
            setPropertyByteArray("nagraOpVault", config.operatorVault.toByteArray())
        } catch (e: Exception) {
            warn("Failed to configure `nagraOpVault`.")
        }
    }

    /**
     * When no preferred security level is configured, it returns without touching the DRM, so the
     * device's default level stays in effect.
     */
    private fun FrameworkMediaDrm.setSecurityLevel(config: WidevineConfig, warningCallback: WarningCallback) {
        val preferredSecurityLevel: String = config.preferredSecurityLevel
            ?: return

        try {
            setPropertyString("securityLevel", preferredSecurityLevel)
        } catch (exception: Exception) {
            warningCallback.onWarning(
                WarningCode.DrmSecurityLevelEnforcementFailed,
                "It was not possible to set the DRM security level: $preferredSecurityLevel"
            )
        }
    }
}
