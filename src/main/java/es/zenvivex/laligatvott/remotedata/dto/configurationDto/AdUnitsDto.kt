/*
 * Carries the lives and vods ad unit strings parsed from configuration JSON.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Both properties are mutable and nullable.
 */
@JsonClass(generateAdapter = true)
data class AdUnitsDto(@Json(name = "lives") var lives: String?,
                      @Json(name = "vods") var vods: String?
):Serializable
