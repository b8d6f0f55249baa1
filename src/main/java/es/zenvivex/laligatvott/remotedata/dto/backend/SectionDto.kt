/*
 * Holds a titled, typed section and its subsections: a missing "subSections" key yields an empty
 * list, while an explicit JSON null there fails parsing.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SectionDto(
    @Json(name = "subSections") val subSections: List<SubSectionDto> = emptyList(),
    @Json(name = "title") val title: String? = null,
    @Json(name = "type") val type: String? = null,
)
