/*
 * Holds email, phone and whatsapp contacts as string-keyed maps of strings; a whole map is null
 * when its JSON key is absent.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactInfoLocalizedDto(
    @Json(name = "email") val email: Map<String, String>?,
    @Json(name = "phone") val phone: Map<String, String>?,
    @Json(name = "whatsapp") val whatsapp: Map<String, String>?
)
