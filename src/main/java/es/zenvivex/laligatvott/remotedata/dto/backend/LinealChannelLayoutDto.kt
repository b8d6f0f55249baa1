/*
 * Holds the optional sport string that Moshi reads from a layout JSON object.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinealChannelLayoutDto (

	@Json(name = "sport") val sport: String?
)
