/*
 * Converts a local Video entity into a domain VideoBO. It hands continue-watching, layout,
 * manifest, stored type and subscriptions to their own mappers. Ad tags, live duration and video
 * type are handled by helpers in this file. toVideoBos applies the conversion to a list and is the
 * entry point toContainerBo uses for a container's videos.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.enums.KindValueBO
import es.zenvivex.laligatvott.domain.enums.VideoTypeBO
import es.zenvivex.laligatvott.domain.model.AdTagBO
import es.zenvivex.laligatvott.domain.model.DurationBO
import es.zenvivex.laligatvott.domain.model.ThumbnailBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.AdTag
import es.zenvivex.laligatvott.localData.entities.Duration
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.VideoType

/**
 * Only LIVE_TV and LIVESTREAM are kept; every other VideoType, including any added later, maps to
 * UNKNOWN.
 */
private fun VideoType.toVideoTypeBo(): VideoTypeBO {
    return when (this) {
        VideoType.LIVE_TV -> VideoTypeBO.LIVE_TV
        VideoType.LIVESTREAM -> VideoTypeBO.LIVESTREAM
        else -> VideoTypeBO.UNKNOWN
    }
}

private fun AdTag.toAdTagBo(): AdTagBO {
    return AdTagBO(
        category = this.category,
        categoryName = this.categoryName,
        code = this.code,
        id = this.id
    )
}

private fun List<AdTag>.toAdTagBos(): List<AdTagBO> {
    return map {
        it.toAdTagBo()
    }
}

fun Duration.toDurationBo(): DurationBO{
    return DurationBO(
        end = this.end,
        start = this.start
    )
}

/**
 * kind is always KindValueBO.video, whatever was stored. Name and description take their
 * displayString, and a null landscape thumbnail becomes an empty string.
 */
fun Video.toVideoBo(): VideoBO {
    return VideoBO(
        airDate = this.airDate,
        containerId = this.containerId,
        continueWatching = this.continueWatching.entityToContinueWatchingBO(),
        description = this.description.displayString,
        durationSeconds = this.durationSeconds,
        id = this.id,
        kind = KindValueBO.video,
        labelURL = this.labelURL,
        layoutInformation = this.layoutInformation.toLayoutInformationBO(),
        liveDuration = this.liveDuration.toDurationBo(),
        manifest = this.manifest.toManifestBO(),
        name = this.name.displayString,
        ppv = this.ppv,
        storedType = this.storedType.toStoredTypeBO(),
        subscriptions = this.subscriptions.toSubscriptionBOList(),
        thumbnails = ThumbnailBO(
            landscape = this.thumbnails.landscape.orEmpty()
        ),
        type = this.type.toVideoTypeBo(),
        adTags = this.adTags.toAdTagBos()
    )
}

fun List<Video>.toVideoBos(): List<VideoBO> = map { it.toVideoBo() }
