/*
 * Builds a Google Cast media load request for one video and user and sends it to a remote media
 * client. loadMedia calls buildLoadRequest, which wraps buildMediaInfo; that joins the stream URL,
 * the live or buffered stream type, the MIME type, display metadata and the JSON that the
 * inherited toJson makes from buildCustomData. Nothing is kept between calls, so each load
 * rebuilds every part from the constructor values. The request always autoplays.
 */
package cast

import android.net.Uri
import chromecast.analytics.ChromecastMappers
import app.player.chromecast.CustomDataSerializer
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import es.zenvivex.laligatv.R
import app.core.MainApplication
import es.zenvivex.laligatv.mobile.features.chromecast.models.CustomData
import es.zenvivex.laligatv.mobile.features.chromecast.models.PlatformData
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.extensions2.buildStreamUrl
import app.util3.LocaleUtils
import app.mapper.toDrmMetadataDto
import app.video.getPpvProductId
import app.video.isDashStream
import app.video.isLive
import app.video.mimeTypeOf
import app.security.TokenParser

class CastSessionLoader(
    private val user: UserBO,
    private val video: VideoBO,
    private val startTime: Long,
    private val sessionId: String,
    private val audioTrackLanguageCode: String?
) : CustomDataSerializer() {

    fun loadMedia(remoteMediaClient: RemoteMediaClient?) {
        // The safe call skips building the request at all when the client is null, so nothing is
        // sent.
        remoteMediaClient?.load(buildLoadRequest())
    }

    private fun buildCustomData(): CustomData {
        // A null track code falls back to the current locale's language code.
        val audioTrack = audioTrackLanguageCode ?: LocaleUtils.getLanguageCode()
        val platformData = PlatformData(languageCode = audioTrack)
        val sessionData = ChromecastMappers.toSessionData(user, sessionId)
        val analytics = ChromecastMappers.toAnalyticsData(video)
        // DRM is flagged for DASH streams only, while the DRM metadata is mapped whatever the
        // stream type.
        val isDrm = video.isDashStream()
        val drmData = video.manifest.drmMetadata.toDrmMetadataDto()
        val productId = video.getPpvProductId()
        val isSSM = TokenParser(productId).hasActiveSession()

        return CustomData(platformData, sessionData, analytics, isDrm, drmData, isSSM)
    }

    private fun buildMediaInfo(): MediaInfo {
        return MediaInfo.Builder(video.buildStreamUrl())
            .setStreamType(getStreamType())
            .setContentType(video.manifest.mimeTypeOf())
            .setMetadata(buildMetadata())
            .setCustomData(toJson(buildCustomData()))
            .build()
    }

    private fun buildLoadRequest(): MediaLoadRequestData {
        val builder = MediaLoadRequestData.Builder()
            .setMediaInfo(buildMediaInfo())
            .setAutoplay(true)

        if (startTime > 0) {
            // Cast positions are in milliseconds, so startTime is treated as seconds: 90 becomes
            // 90000. Zero or a negative value leaves the position unset.
            builder.setCurrentTime(startTime * 1_000)
        }

        return builder.build()
    }

    private fun buildMetadata(): MediaMetadata {
        return MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, video.name)
            putString(MediaMetadata.KEY_SUBTITLE, MainApplication.getInstance().getString(R.string.app_name))
            // The thumbnail image URI is parsed from the string form of the thumbnails value.
            addImage(WebImage(Uri.parse(video.thumbnails.toString())))
        }
    }

    private fun getStreamType(): Int = if (video.isLive()) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED
}
