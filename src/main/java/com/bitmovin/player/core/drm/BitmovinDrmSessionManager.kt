/*
 * Extends the media3 DefaultDrmSessionManager so that sessions built through the
 * bitmovinCreateDrmSession hook are KeyRenewalDrmSession instances carrying an extra
 * key-renewal-retry flag. The nested builder reuses every setting collected by the base Builder,
 * adds that flag and then constructs this subclass. Configuration runs from builder setters, to
 * build(callback), to the manager, and then into each session it creates.
 */
package com.bitmovin.player.core.drm

import android.os.Looper
import androidx.media3.common.DrmInitData
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DefaultDrmSession
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import java.util.HashMap
import java.util.UUID

/**
 * All constructor arguments except allowKeyRenewalRetry are passed unchanged to the base manager.
 * That flag is held here only to be handed to each session created by bitmovinCreateDrmSession.
 */
internal class BitmovinDrmSessionManager(
    uuid: UUID,
    exoMediaDrmProvider: ExoMediaDrm.Provider,
    callback: MediaDrmCallback,
    keyRequestParameters: HashMap<String, String>,
    multiSession: Boolean,
    useDrmSessionsForClearContentTrackTypes: IntArray,
    playClearSamplesWithoutKeys: Boolean,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    sessionKeepaliveMs: Long,
    private val allowKeyRenewalRetry: Boolean,
) : DefaultDrmSessionManager(
    uuid,
    exoMediaDrmProvider,
    callback,
    keyRequestParameters,
    multiSession,
    useDrmSessionsForClearContentTrackTypes,
    playClearSamplesWithoutKeys,
    loadErrorHandlingPolicy,
    sessionKeepaliveMs
) {

    /**
     * Receives the same arguments the base manager would use for a DefaultDrmSession and forwards
     * them unchanged. It appends this manager's allowKeyRenewalRetry, so all sessions from one
     * manager share the same retry setting.
     */
    override fun bitmovinCreateDrmSession(
        uuid: UUID,
        mediaDrm: ExoMediaDrm,
        provisioningManager: DefaultDrmSession.ProvisioningManager,
        referenceCountListener: DefaultDrmSession.ReferenceCountListener,
        schemeDatas: MutableList<DrmInitData.SchemeData>?,
        mode: Int,
        isPlaceholderSession: Boolean,
        playClearSamplesWithoutKeys: Boolean,
        offlineLicenseKeySetId: ByteArray?,
        keyRequestParameters: HashMap<String, String>,
        callback: MediaDrmCallback,
        playbackLooper: Looper,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        playerId: PlayerId
    ) = KeyRenewalDrmSession(
        uuid,
        mediaDrm,
        provisioningManager,
        referenceCountListener,
        schemeDatas,
        mode,
        isPlaceholderSession,
        playClearSamplesWithoutKeys,
        offlineLicenseKeySetId,
        keyRequestParameters,
        callback,
        playbackLooper,
        loadErrorHandlingPolicy,
        playerId,
        allowKeyRenewalRetry
    )

    /**
     * Builds a [BitmovinDrmSessionManager].
     */
    class DrmSessionManagerBuilder : DefaultDrmSessionManager.Builder() {
        // Defaults to false, so retry stays off unless setAllowKeyRenewalRetry is called before
        // build.
        private var allowKeyRenewalRetry: Boolean = false

        // Returns this builder through apply, so the call can be chained with the base Builder
        // setters.
        fun setAllowKeyRenewalRetry(allowKeyRenewalRetry: Boolean) = apply {
            this.allowKeyRenewalRetry = allowKeyRenewalRetry
        }

        // Reads the fields already set on the base Builder at call time, so every setter must run
        // before build. The return type stays DefaultDrmSessionManager while the instance is the
        // Bitmovin subclass.
        override fun build(mediaDrmCallback: MediaDrmCallback): DefaultDrmSessionManager = BitmovinDrmSessionManager(
            uuid,
            exoMediaDrmProvider,
            mediaDrmCallback,
            keyRequestParameters,
            multiSession,
            useDrmSessionsForClearContentTrackTypes,
            playClearSamplesWithoutKeys,
            loadErrorHandlingPolicy,
            sessionKeepaliveMs,
            allowKeyRenewalRetry
        )
    }
}
