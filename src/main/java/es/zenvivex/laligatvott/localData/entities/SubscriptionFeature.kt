/*
 * Moshi reads a feature's JSON "description" key into the name property.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionFeature(@Json(name = "description") var name: String ="")
