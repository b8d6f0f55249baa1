/*
 * Carries a product's offer as a localized text plus a type string, read by Moshi with empty
 * defaults for absent keys.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

@JsonClass(generateAdapter = true)
data class ProductOffer(
    @Json(name = "text") val text: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "type") val type: String = ""
)
