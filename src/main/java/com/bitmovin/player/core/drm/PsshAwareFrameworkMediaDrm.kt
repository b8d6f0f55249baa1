/*
 * A FrameworkMediaDrm that, for Widevine, passes only the scheme-specific data of a PSSH box as
 * request init data. It falls back to the base adjustment when parsing yields null, and all other
 * UUIDs go straight to the base. Its constructor may throw UnsupportedSchemeException, which
 * FrameworkMediaDrmFactoryImpl converts into a failed Result.
 */
package com.bitmovin.player.core.drm

import android.media.UnsupportedSchemeException
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.extractor.mp4.PsshAtomUtil
import com.bitmovin.player.core.exoplayer.WidevineUuid
import java.util.UUID

internal class PsshAwareFrameworkMediaDrm @Throws(UnsupportedSchemeException::class) constructor(uuid: UUID) :
    FrameworkMediaDrm(uuid) {
    override fun adjustRequestInitData(uuid: UUID, initData: ByteArray): ByteArray {
        // For Widevine the scheme specific data of the PSSH box is used, if present
        return if (uuid == WidevineUuid.uuid) PsshAtomUtil.parseSchemeSpecificData(initData, uuid)
            ?: super.adjustRequestInitData(uuid, initData)
        else super.adjustRequestInitData(uuid, initData)
    }
}
