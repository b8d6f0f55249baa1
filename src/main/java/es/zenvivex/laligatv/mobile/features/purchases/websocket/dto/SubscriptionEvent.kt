/*
 * Moshi-mapped event holding a list of arguments, each wrapping one result, plus an optional
 * detail string that decodes as null when absent.
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SubscriptionEvent(
    @param:Json(name = "arguments") val arguments: List<SubscriptionEventArgument>,
    @param:Json(name = "detail") val detail: String?
) : Serializable
