/*
 * Carries the chat bot settings parsed from JSON, and all three values are optional.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key organizationID is read into organizationId.
 */
@JsonClass(generateAdapter = true)
data class ChatBotDto(
    @Json(name = "url") val url: String?,
    @Json(name = "organizationID") val organizationId: String?,
    @Json(name = "clientName") val clientName: String?
)
