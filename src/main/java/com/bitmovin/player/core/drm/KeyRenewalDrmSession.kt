/*
 * A DefaultDrmSession that answers two base-class hooks. Renewal retry permission comes straight
 * from the flag given by BitmovinDrmSessionManager. Whether keys count as present without a key
 * request is decided by isProvisioningKeyRequest.
 */
package com.bitmovin.player.core.drm

import android.os.Looper
import androidx.media3.common.DrmInitData
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DefaultDrmSession
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.core.exoplayer.WidevineUuid
import java.util.HashMap
import java.util.UUID

internal class KeyRenewalDrmSession(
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
    playerId: PlayerId,
    private val allowKeyRenewalRetry: Boolean,
) : DefaultDrmSession(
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
    playerId
) {

    override fun bitmovinAllowKeyRenewalRequestRetry(): Boolean = allowKeyRenewalRetry
    override fun bitmovinHasKeysWithoutKeyRequest(mode: Int, uuid: UUID, keyRequest: ExoMediaDrm.KeyRequest?): Boolean =
        isProvisioningKeyRequest(mode, uuid, keyRequest)

    /**
     * A null request gives false. Otherwise the result is true only when mode is 1, the UUID is
     * Widevine, and either requestType is 3 or the data is the ChallengeBytes array itself.
     */
    private fun isProvisioningKeyRequest(mode: Int, uuid: UUID, keyRequest: ExoMediaDrm.KeyRequest?): Boolean {
        if (keyRequest == null) return false

        // The request data is compared by reference with the challenge placeholder array
        return (mode == 1) &&
                WidevineUuid.uuid == uuid &&
                (keyRequest.requestType == 3 ||
                        ChallengeBytes.challengeBytes == keyRequest.data)
    }

}
