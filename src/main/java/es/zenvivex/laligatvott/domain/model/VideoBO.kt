/*
 * Serializable video record that combines enums and nested models, with every field defaulted so
 * that an empty instance can be built.
 */
package es.zenvivex.laligatvott.domain.model

import es.zenvivex.laligatvott.domain.enums.KindValueBO
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.enums.VideoTypeBO
import java.io.Serializable

/**
 * containerId, manifest and storedType are var and can be reassigned after construction, and as
 * constructor properties they still count in equals, hashCode and copy. The default thumbnails
 * have all four URLs empty.
 */
data class VideoBO(
    val kind: KindValueBO = KindValueBO.video,
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val type: VideoTypeBO = VideoTypeBO.UNKNOWN,
    var containerId: String = "",
    val thumbnails: ThumbnailBO = ThumbnailBO(""),
    val airDate: Long = 0,
    var manifest: ManifestBO = ManifestBO(),
    var storedType: StoredTypeBO = StoredTypeBO.OTHER,
    val liveDuration: DurationBO = DurationBO(),
    val layoutInformation: LayoutInformationBO = LayoutInformationBO(),
    val adTags: List<AdTagBO> = emptyList(),
    val subscriptions: List<SubscriptionBO> = emptyList(),
    val durationSeconds: Long = 0,
    val ppv: Boolean = false,
    val labelURL: String = "",
    val continueWatching: ContinueWatchingBO = ContinueWatchingBO()
) : Serializable
