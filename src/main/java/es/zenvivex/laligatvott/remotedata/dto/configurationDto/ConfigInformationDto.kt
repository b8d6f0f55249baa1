/*
 * Groups the configuration sections of one JSON object, and each section is decoded by its own DTO
 * type.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi fails the parse if any of the first four sections is missing or null, while the localized
 * contact info and chatbot may be null.
 */
@JsonClass(generateAdapter = true)
data class ConfigInformationDto(
    @Json(name = "params") val params: ParamsDto,
    @Json(name = "featureFlags") val featureFlags: FeatureFlagsDto,
    @Json(name = "pageIds") val pageIds: PageIdsDto,
    @Json(name = "contactInfo") val contactInfo: ContactInfoDto,
    @Json(name = "contactInfoLocalized") val contactInfoLocalized: ContactInfoLocalizedDto?,
    @Json(name = "chatBot") val chatbot: ChatBotDto?
)
