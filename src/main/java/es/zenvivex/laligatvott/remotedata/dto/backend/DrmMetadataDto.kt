package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Both values are nullable without defaults; check widevineDto and authToken before use.
 */
@d_2(generateAdapter = true)
data class DrmMetadataDto(
    @c_2(name = "widevine") val widevineDto: WidevineDto?,
    @c_2(name = "authToken") val authToken: String?
)
