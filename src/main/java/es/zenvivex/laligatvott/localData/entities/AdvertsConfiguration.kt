/*
 * Moshi JSON model that describes one advert slot: its position, url and type strings, the ad
 * server enum and nested ad units.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.localData.entities.configuration.AdUnits
import es.zenvivex.laligatvott.localData.enums.AdServerType
import java.io.Serializable

/**
 * Java serialization writes the whole object graph, so AdUnits and AdServerType must also be
 * Serializable, or writing fails with NotSerializableException.
 */
@JsonClass(generateAdapter = true)
data class AdvertsConfiguration (
    @Json(name = "position") var position: String,
    @Json(name = "url") var url: String,
    @Json(name = "adServer") var adServer: AdServerType,
    @Json(name = "type") var type: String,
    @Json(name = "adUnits") var adUnits: AdUnits
) : Serializable
