/*
 * Describes a sports season that Moshi parses from JSON, with localized names, a logo URL, start
 * and end dates, and matchday strings.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every property has a default, so absent keys give null or 0; the JSON key "shortName" fills
 * shortname.
 */
@JsonClass(generateAdapter = true)
data class Season(
  @Json(name = "id")
  var id: String? = null,
  @Json(name = "sportId")
  var sportId: String? = null,
  @Json(name = "name")
  var name: LocalizedString? = null,
  @Json(name = "logoUrl")
  var logoUrl: String? = null,
  @Json(name = "shortName")
  var shortname: LocalizedString? = null,
  @Json(name = "startDate")
  var startDate: Long = 0,
  @Json(name = "endDate")
  var endDate: Long = 0,
  @Json(name = "matchdays")
  var matchdays: List<String>? = null,
) : Serializable
