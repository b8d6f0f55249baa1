/*
 * Outcome flag plus optional message; Moshi rejects JSON lacking success, while a missing message
 * decodes as null.
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SubscriptionEventResult(
    @param:Json(name = "success") val success: Boolean,
    @param:Json(name = "message") val message: String?
) : Serializable
