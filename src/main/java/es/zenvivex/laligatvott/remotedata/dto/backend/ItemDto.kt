/*
 * Holds one content item as the backend's JSON describes it, read by Moshi. Tags, layout, live
 * duration, subscriptions and continue-watching state each go through their own DTO type, and type
 * and videoType go into enum types.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.enums.ItemTypeDto
import es.zenvivex.laligatvott.remotedata.enums.VideoPageTypeDto

/**
 * Every property is nullable without a default, so a missing or null key becomes null rather than
 * failing the parse; names like tagDtos and layoutDto differ from their JSON keys.
 */
@JsonClass(generateAdapter = true)
data class ItemDto(
    @Json(name = "id") val id: String?,
    @Json(name = "thumbnail") val thumbnail: String?,
    @Json(name = "type") val type: ItemTypeDto?,
    @Json(name = "videoType") val videoType: VideoPageTypeDto?,
    @Json(name = "path") val path: String?,
    @Json(name = "tags") val tagDtos: List<TagDto>?,
    @Json(name = "title") val title: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "metaTitle") val metaTitle: String?,
    @Json(name = "metaDescription") val metaDescription: String?,
    @Json(name = "metaKeywords") val metaKeywords: String?,
    @Json(name = "publishingDate") val publishingDate: Long?,
    @Json(name = "airDate") val airDate: Long?,
    @Json(name = "programType") val programType: String?,
    @Json(name = "durationSeconds") val durationSeconds: Int?,
    @Json(name = "liveDuration") val liveDuration: DurationDto?,
    @Json(name = "layout") val layoutDto: LayoutDto?,
    @Json(name = "subscriptions") val subscriptions: List<SubscriptionDto>?,
    @Json(name = "continueWatching") val continueWatching: ItemContinueWatchingDto?
)
