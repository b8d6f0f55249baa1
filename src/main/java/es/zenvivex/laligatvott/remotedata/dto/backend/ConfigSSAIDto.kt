package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * All four values are nullable with no defaults, so each must be passed explicitly.
 */
@d_2(generateAdapter = true)
data class ConfigSSAIDto(
    @c_2(name = "url") val url:String?,
    @c_2(name = "ssaiUrl") val ssaiUrl:String?,
    @c_2(name = "liveConfigId") val liveConfigId:String?,
    @c_2(name = "customAssetKey") val customAssetKey:String?
)
