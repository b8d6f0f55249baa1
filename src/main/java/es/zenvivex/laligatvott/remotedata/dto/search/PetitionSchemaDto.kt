/*
 * Moshi-mapped petition carrying id, language, type, page type and sub-page paths; every field is
 * mutable and defaults to empty when absent.
 */
package es.zenvivex.laligatvott.remotedata.dto.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PetitionSchemaDto(
    @Json(name = "id")
    var id: String = "",
    @Json(name = "language")
    var language: String = "",
    @Json(name = "type")
    var type: String = "",
    @Json(name = "pageType")
    var pageType: String = "",
    @Json(name = "subPages")
    var subPages: List<SearchPathsDto> = emptyList()
)
