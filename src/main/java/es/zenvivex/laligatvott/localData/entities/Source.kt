/*
 * Holds the stream URLs that Moshi reads from JSON: a default URL plus DASH, HLS and HLSv3
 * variants, each null when its key is absent.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Source(
    @Json(name = "defaultUrl")
    var defaultUrl: String? = null,
    @Json(name = "dash")
    var dash: String? = null,
    @Json(name = "hls")
    var hls: String? = null,
    @Json(name = "hlsv3")
    var hlsv3: String? = null
) : Serializable
