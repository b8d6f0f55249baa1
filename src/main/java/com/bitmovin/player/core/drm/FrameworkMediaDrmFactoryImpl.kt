/*
 * Creates a PsshAwareFrameworkMediaDrm and returns it inside a Result instead of throwing.
 * Construction failures become UnsupportedDrmException, with REASON_UNSUPPORTED_SCHEME or
 * REASON_INSTANTIATION_ERROR as the reason.
 */
package com.bitmovin.player.core.drm

import android.media.UnsupportedSchemeException
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import java.util.UUID

internal class FrameworkMediaDrmFactoryImpl : FrameworkMediaDrmFactory {
    override fun createFrameworkMediaDrm(uuid: UUID): Result<FrameworkMediaDrm> {
        return try {
            Result.success(PsshAwareFrameworkMediaDrm(uuid))
        } catch (e: UnsupportedSchemeException) {
            Result.failure(UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME, e))
        } catch (e: Exception) {
            Result.failure(UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR, e))
        }
    }
}
