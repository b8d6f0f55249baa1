/*
 * Wraps one path string for a petition's subPages, empty when the JSON omits it.
 */
package es.zenvivex.laligatvott.remotedata.dto.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchPathsDto(
    @Json(name = "path")
    var path: String = ""
)
