/*
 * Converts backend video items into VideoBO objects, with the smaller conversions they need.
 * toVideoBO finds the program type in ProgramTypeRepository by the layout's programType name. It
 * reads pay-per-view ids from PrefsStore and the product list from SubscriptionsUtils. It then
 * gets the kind, video type, duration and layout through the helpers here.
 */
package app.mapper

import app.adverts.PrefsStore
import app.cache.ProgramTypeRepository
import app.subscriptions.excludeSinglePayment
import es.zenvivex.laligatvott.domain.enums.KindValueBO
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.enums.VideoTypeBO
import es.zenvivex.laligatvott.domain.model.ContinueWatchingBO
import es.zenvivex.laligatvott.domain.model.DurationBO
import es.zenvivex.laligatvott.domain.model.ManifestBO
import es.zenvivex.laligatvott.domain.model.ThumbnailBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.ContinueWatching
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import es.zenvivex.laligatvott.remotedata.dto.backend.ItemContinueWatchingDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ItemDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ProgramTypeDto
import es.zenvivex.laligatvott.remotedata.enums.VideoPageTypeDto
import java.util.Date

/**
 * Returns a default DurationBO unless both start and end exist, and never one that is only half
 * filled.
 */
fun ItemDto.toDuration(): DurationBO {
    return if (liveDuration?.end != null && liveDuration?.start != null) {
        DurationBO(Date(liveDuration?.start ?: 0L), Date(liveDuration?.end ?: 0L))
    } else {
        DurationBO()
    }
}

/**
 * Only DEEPLINK and URL get their own kinds; every other page type, LIVE included, becomes video.
 */
fun VideoPageTypeDto.toKindValue(): KindValueBO {
    return when (this) {
        VideoPageTypeDto.DEEPLINK -> {
            KindValueBO.deeplink
        }
        VideoPageTypeDto.URL -> {
            KindValueBO.url
        }
        else -> {
            KindValueBO.video
        }
    }
}

// Label of the first Google-billed product that covers one of the given subscription ids
fun findGoogleProductId(videoSubscriptionsID: List<String>): String {
    if (videoSubscriptionsID.isEmpty()) {
        return ""
    }
    // A missing product list also gives an empty label.
    val option: List<Product> = SubscriptionsUtils.products ?: return ""
    // Only products left by excludeSinglePayment are searched, and the first with a google in-app
    // and a listed id wins.
    val products = option.excludeSinglePayment()
        return products.firstOrNull { product ->
                product.inApps.any { it.type == "google" } && videoSubscriptionsID.contains(product.id)
            }?.label ?: ""
}

/**
 * The order matters: an item with a liveDuration and a LIVETV type is LIVE_TV, not LIVESTREAM.
 */
fun ItemDto.toVideoType(type: ProgramTypeDto?): VideoTypeBO = when {
    type?.tag == "LIVETV" -> VideoTypeBO.LIVE_TV
    liveDuration != null -> VideoTypeBO.LIVESTREAM
    videoType == VideoPageTypeDto.LIVE -> VideoTypeBO.LIVESTREAM
    else -> VideoTypeBO.UNKNOWN
}

/**
 * True when at least one id is in both lists; an empty video list gives false.
 */
fun containsAnySubscription(videoSubscriptions: List<String>, ppvSubscriptions: List<String>): Boolean {
    return videoSubscriptions.any { it in ppvSubscriptions }
}

fun ItemContinueWatchingDto.toContinueWatchingBO(): ContinueWatchingBO {
    return ContinueWatchingBO(
        lastViewed ?: 0,
        timeshift ?: 0,
        videoType ?: ""
    )
}

/**
 * Uses the same defaults as toContinueWatchingBO: zero for both times and an empty type.
 */
fun ContinueWatching.entityToContinueWatchingBO(): ContinueWatchingBO {
    return ContinueWatchingBO(
        lastViewed ?: 0,
        timeshift ?: 0,
        videoType ?: ""
    )
}

fun ItemDto.toVideoBO(): VideoBO {
    val programTypeName = layoutDto?.programType
    // A null programType is looked up as an empty string; no match leaves programType null.
    val programType = ProgramTypeRepository.programTypes.firstOrNull { it.name?.has(programTypeName ?: "") == true }
    val ppvSubscriptions = PrefsStore.getPpvProducts()
    // Null ids are dropped before the pay-per-view check and the product lookup.
    val videoSubscriptions = subscriptions?.mapNotNull { it.id } ?: emptyList()
    return VideoBO(
        videoType?.toKindValue() ?: KindValueBO.video,
        id ?: "",
        title ?: "",
        description ?: "",
        toVideoType(programType),
        "",
        ThumbnailBO(thumbnail ?: ""),
        airDate ?: 0,
        ManifestBO(),
        StoredTypeBO.OTHER,
        toDuration(),
        layoutDto.toLayoutInformationBO(programType),
        tagDtos.toAdTagBOList(),
        subscriptions.toSubscriptionBOList(), durationSeconds?.toLong() ?: 0L,
        containsAnySubscription(videoSubscriptions, ppvSubscriptions),
        findGoogleProductId(videoSubscriptions),
        continueWatching?.toContinueWatchingBO()?: ContinueWatchingBO()
    )
}

/**
 * A null list gives an empty ArrayList.
 */
fun List<ItemDto>?.toVideoBOList(): List<VideoBO> = this?.map { it.toVideoBO() }?.toMutableList() ?: ArrayList<VideoBO>()
