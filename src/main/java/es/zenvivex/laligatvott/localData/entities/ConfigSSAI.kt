/*
 * Moshi JSON model for server-side ad insertion settings, where every field is a nullable string.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A missing key keeps the empty-string default, but an explicit JSON null stores null.
 */
@JsonClass(generateAdapter = true)
class ConfigSSAI(
    @Json(name = "url") var url: String? = "",
    @Json(name = "ssaiUrl") var ssaiUrl: String? = "",
    @Json(name = "liveConfigId") var liveConfigId: String? = "",
    @Json(name = "customAssetKey") var customAssetKey: String? = ""
) : Serializable
