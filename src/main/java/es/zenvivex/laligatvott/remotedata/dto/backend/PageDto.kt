/*
 * Models one backend page that Moshi decodes from JSON, reading each property from the key named
 * in its @Json annotation. "subPages" nests more pages and "items" holds content entries, so one
 * payload decodes into a tree.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import es.zenvivex.laligatvott.remotedata.enums.ItemTypeDto

/**
 * Only id is non-null, so the generated adapter throws JsonDataException when "id" is missing or
 * null. Any other absent key becomes null. pageType and itemList are var, so callers can replace
 * them after parsing.
 */
@JsonClass(generateAdapter = true)
data class PageDto(

    @Json(name = "id")
    val id: String,

    @Json(name = "language")
    val language: String?,

    @Json(name = "thumbnail")
    val thumbnail: String?,

    @Json(name = "highlighted")
    val highlighted: Boolean?,

    @Json(name = "type")
    val type: ItemTypeDto?,

    @Json(name = "pageType")
    var pageType: String?,

    @Json(name = "path")
    val path: String?,

    @Json(name = "title")
    val title: String?,

    @Json(name = "description")
    val description: String?,

    @Json(name = "metaTitle")
    val metaTitle: String?,

    @Json(name = "metaDescription")
    val metaDescription: String?,

    @Json(name = "metaKeywords")
    val metaKeywords: String?,

    @Json(name = "subPages")
    val subpages: List<PageDto>?,

    @Json(name = "items")
    var itemList: List<ItemDto>?,

    @Json(name = "customRoute")
    val customRoute: String?,

    @Json(name = "pagination")
    val pagination: Boolean?,

    @Json(name = "overlay")
    val overlay: Boolean?,

    @Json(name = "display")
    val display: Boolean?,

    @Json(name = "labelPosition")
    val labelPostion: String?
)
