package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import es.zenvivex.laligatvott.remotedata.enums.ItemTypeDto
import es.zenvivex.laligatvott.remotedata.enums.VideoPageTypeDto

/**
 * Every property is nullable and has no default, so callers must pass all nineteen and check each
 * one for null when reading it. The names tagDtos and layoutDto differ from their keys, which are
 * "tags" and "layout".
 */
@d_2(generateAdapter = true)
data class ItemDto(
    @c_2(name = "id") val id: String?,
    @c_2(name = "thumbnail") val thumbnail: String?,
    @c_2(name = "type") val type: ItemTypeDto?,
    @c_2(name = "videoType") val videoType: VideoPageTypeDto?,
    @c_2(name = "path") val path: String?,
    @c_2(name = "tags") val tagDtos: List<TagDto>?,
    @c_2(name = "title") val title: String?,
    @c_2(name = "description") val description: String?,
    @c_2(name = "metaTitle") val metaTitle: String?,
    @c_2(name = "metaDescription") val metaDescription: String?,
    @c_2(name = "metaKeywords") val metaKeywords: String?,
    @c_2(name = "publishingDate") val publishingDate: Long?,
    @c_2(name = "airDate") val airDate: Long?,
    @c_2(name = "programType") val programType: String?,
    @c_2(name = "durationSeconds") val durationSeconds: Int?,
    @c_2(name = "liveDuration") val liveDuration: DurationDto?,
    @c_2(name = "layout") val layoutDto: LayoutDto?,
    @c_2(name = "subscriptions") val subscriptions: List<SubscriptionDto>?,
    @c_2(name = "continueWatching") val continueWatching: ItemContinueWatchingDto?
)
