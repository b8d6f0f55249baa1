/*
 * Converts business-layer video data into local-storage entities and builds the continue-watching
 * event for a video being viewed. toVideo assembles a Video entity field by field, using the enum
 * and ad-tag converters here and other extension converters for the manifest, duration, layout and
 * subscriptions. toVideos applies toVideo to each item of a list, and ContainerMapper uses it that
 * way to fill a container's videos.
 */
package app.mapper

import app.video.isLive
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.enums.VideoTypeBO
import es.zenvivex.laligatvott.domain.model.AdTagBO
import es.zenvivex.laligatvott.domain.model.ContinueWatchingBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.AdTag
import es.zenvivex.laligatvott.localData.entities.ContinueWatching
import es.zenvivex.laligatvott.localData.entities.LocalizedString
import es.zenvivex.laligatvott.localData.entities.Thumbnail
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.KindValue
import es.zenvivex.laligatvott.localData.enums.StoredType
import es.zenvivex.laligatvott.localData.enums.VideoType
import app.model.SendContinueWatching

object VideoMapper {
    fun StoredTypeBO.toStoredType(): StoredType {
        // This when has no else branch, so each StoredTypeBO value is mapped by name and a new
        // value needs its own branch here.
        return when (this) {
            StoredTypeBO.OTHER -> StoredType.OTHER
            StoredTypeBO.FAVORITE -> StoredType.FAVORITE
            StoredTypeBO.PLAYING -> StoredType.PLAYING
            StoredTypeBO.SCHEDULED -> StoredType.SCHEDULED
            StoredTypeBO.WATCHING -> StoredType.WATCHING
        }
    }

    fun VideoTypeBO.toVideoType(): VideoType {
        // Only the two live types are kept; any other video type is stored as UNKNOWN.
        return when (this) {
            VideoTypeBO.LIVESTREAM -> VideoType.LIVESTREAM
            VideoTypeBO.LIVE_TV -> VideoType.LIVE_TV
            else -> VideoType.UNKNOWN
        }
    }

    fun AdTagBO.toAdTag(): AdTag =
        AdTag(
            this.id, this.code, this.category, categoryName = this.categoryName
        )

    fun List<AdTagBO>.toAdTags(): List<AdTag> = this.map { it.toAdTag() }.toList()

    fun ContinueWatchingBO.toContinueWatching(
    ): ContinueWatching =
        ContinueWatching(
            this.lastViewed,
            this.timeshift,
            this.videoType
        )

    /**
     * The event type is always VIEW, videoType is LIVE when isLive() is true and VOD otherwise,
     * and currentTime is sent as the timeshift.
     */
    fun VideoBO.toViewEvent(currentTime: Long): SendContinueWatching {
        val type = if (this.isLive()) "LIVE" else "VOD"
        return SendContinueWatching(
            video = this, eventType = "VIEW", timeshift = currentTime, videoType = type
        )
    }

    /**
     * The kind is always video, only the low thumbnail is kept, and the name and description are
     * each wrapped in a LocalizedString.
     */
    fun VideoBO.toVideo(): Video {
        return Video(
            KindValue.video,
            this.id,
            LocalizedString(this.name),
            LocalizedString(this.description),
            this.containerId,
            this.type.toVideoType(),
            Thumbnail(this.thumbnails.low),
            this.airDate,
            this.manifest.toManifest(),
            this.storedType.toStoredType(),
            this.liveDuration.toDurationEntity(),
            this.layoutInformation.toLayoutInformation(),
            this.adTags.toAdTags(),
            this.subscriptions.toSubscriptionList(),
            durationSeconds = this.durationSeconds,
            ppv = this.ppv,
            labelURL = this.labelURL,
            continueWatching = this.continueWatching.toContinueWatching(),
        )
    }

    fun List<VideoBO>.toVideos(): List<Video> {
        // Returns a mutable list, but its type is the read-only List.
        return this.map { it.toVideo() }.toMutableList()
    }
}
