/*
 * Carries a url, an ssaiUrl, a liveConfigId and a customAssetKey read from JSON, each one
 * nullable.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Implements Serializable, and every field is a String, which is serializable too.
 */
@JsonClass(generateAdapter = true)
data class ConfigSSAIDto(
    @Json(name = "url") val url:String?,
    @Json(name = "ssaiUrl") val ssaiUrl:String?,
    @Json(name = "liveConfigId") val liveConfigId:String?,
    @Json(name = "customAssetKey") val customAssetKey:String?
) : Serializable
