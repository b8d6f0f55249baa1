/*
 * Holds a configuration block decoded by a Moshi-generated adapter, which maps each JSON key to a
 * property through its @Json name.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is non-nullable, so the generated adapter throws if any key is missing or null;
 * the key OAuthBaseURL fills oAuthBaseURL and termsURL fills termsUrl.
 */
@JsonClass(generateAdapter = true)
data class DspDto(
    @Json(name = "baseURL") val baseURL: String,
    @Json(name = "clientId") val clientId: String,
    @Json(name = "tenant") val tenant: String,
    @Json(name = "redirectURL") val redirectURL: String,
    @Json(name = "globalTVClientId") val globalTVClientId: String,
    @Json(name = "globalAppsClientId") val globalAppsClientId: String,
    @Json(name = "platform") val platform: String,
    @Json(name = "bradeVikClientId") val bradeVikClientId: String,
    @Json(name = "OAuthBaseURL") val oAuthBaseURL: String,
    @Json(name = "termsURL") val termsUrl: LocalizedStringDto
)
