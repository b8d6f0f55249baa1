/*
 * Maps a subscription's JSON to an id, a name and its in-app entries; Moshi fails if any key is
 * missing.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Subscription(
  @Json(name = "id")
  val id: String,
  @Json(name = "name")
  val name: String,
  @Json(name = "inApp")
  val inApp: List<InApp>,
) : Serializable
