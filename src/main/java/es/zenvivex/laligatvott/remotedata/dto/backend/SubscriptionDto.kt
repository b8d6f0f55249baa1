/*
 * Describes a subscription with a nullable id, name and "inApp" list of InAppDto entries, and a
 * missing list stays null rather than empty.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.subscription.InAppDto

@JsonClass(generateAdapter = true)
data class SubscriptionDto(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "inApp") val inApp: List<InAppDto>?,
)
