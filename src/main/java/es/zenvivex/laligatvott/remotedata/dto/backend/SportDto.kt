/*
 * Parses a sport entry whose id and code default to empty strings when their keys are absent, and
 * the JSON key "favourite" fills the favorite property.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SportDto(
    @Json(name = "id") var id: String = "",
    @Json(name = "code") var code: String = "",
    @Json(name = "name") var name: NameDto?,
    @Json(name = "favourite") var favorite: Boolean?,
)
