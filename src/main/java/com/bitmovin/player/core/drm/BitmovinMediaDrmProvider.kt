/*
 * Supplies ExoMediaDrm instances for a DRM scheme UUID. It asks the factory for a
 * FrameworkMediaDrm, then applies Widevine or Nagra settings according to the type of drmConfig.
 * On factory failure it raises a general warning and returns a DummyExoMediaDrm instead of
 * throwing.
 */
package com.bitmovin.player.core.drm

import androidx.media3.exoplayer.drm.DummyExoMediaDrm
import androidx.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.PlayReadyConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.warning.WarningCallback
import com.bitmovin.player.core.warning.WarningCode
import java.util.UUID

internal class BitmovinMediaDrmProvider(
    private val warningCallback: WarningCallback,
    private val drmConfigurationErrorCallback: (message: String) -> Unit,
    private val drmConfig: DrmConfig,
    private val frameworkMediaDrmFactory: FrameworkMediaDrmFactory
) : ExoMediaDrm.Provider {

    override fun acquireExoMediaDrm(uuid: UUID): ExoMediaDrm {
        // Widevine configuration problems are reported through warningCallback, while Nagra
        // problems go to drmConfigurationErrorCallback. PlayReadyConfig gets no extra setup.
        return frameworkMediaDrmFactory.createFrameworkMediaDrm(uuid).fold(
            onSuccess = { frameworkMediaDrm ->
                when (drmConfig) {
                    is WidevineConfig -> DrmConfigurator.configureWidevine(
                        frameworkMediaDrm,
                        drmConfig,
                        warningCallback
                    )
                    is NagraConnectConfig -> DrmConfigurator.configureNagra(
                        frameworkMediaDrm,
                        drmConfig,
                        drmConfigurationErrorCallback
                    )
                    is PlayReadyConfig -> Unit
                }

                frameworkMediaDrm
            },
            onFailure = {
                warningCallback.onWarning(WarningCode.General, "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid")
                DummyExoMediaDrm()
            }
        )
    }
}
