package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import java.io.Serializable

/**
 * Fields default to empty strings but accept null; check for both.
 */
@d_2(generateAdapter = true)
class ConfigSSAI(
    @c_2(name = "url") var url: String? = "",
    @c_2(name = "ssaiUrl") var ssaiUrl: String? = "",
    @c_2(name = "liveConfigId") var liveConfigId: String? = "",
    @c_2(name = "customAssetKey") var customAssetKey: String? = ""
) : Serializable
