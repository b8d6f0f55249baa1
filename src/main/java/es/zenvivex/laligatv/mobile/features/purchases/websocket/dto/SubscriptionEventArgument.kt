/*
 * Wraps one result; the generated Moshi adapter throws when the result key is missing or null.
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SubscriptionEventArgument(
    @param:Json(name = "result") val result: SubscriptionEventResult
) : Serializable
