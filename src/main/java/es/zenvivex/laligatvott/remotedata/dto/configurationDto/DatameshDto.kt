/*
 * Carries an optional public URL and heartbeat interval in seconds; the JSON key heartbeatSeconds
 * fills heartBeatSeconds.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DatameshDto(
    @Json(name = "publicUrl") val publicUrl: String?,
    @Json(name = "heartbeatSeconds") val heartBeatSeconds: Int?
)
