/*
 * Wraps one nullable flag read from the capitalised JSON key IsActualVersion.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PoliciesStatusDto(
    @Json(name = "IsActualVersion")
    val isActualVersion: Boolean?
)
