package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import es.zenvivex.laligatvott.localData.entities.configuration.AdUnits
import es.zenvivex.laligatvott.localData.enums.AdServerType
import java.io.Serializable

/**
 * Equality compares all five fields; adServer is an AdServerType while type stays a plain String.
 */
@d_2(generateAdapter = true)
data class AdvertsConfiguration (
    @c_2(name = "position") var position: String,
    @c_2(name = "url") var url: String,
    @c_2(name = "adServer") var adServer: AdServerType,
    @c_2(name = "type") var type: String,
    @c_2(name = "adUnits") var adUnits: AdUnits
) : Serializable
