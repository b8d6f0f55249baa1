/*
 * Describes how a stream is played: a DRM flag with its metadata, the source, an SSAI flag, and
 * separate DASH and HLS settings, as a plain class without data-class equality or copy.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Manifest (
    @Json(name = "drm")
    var isDrm: Boolean = false,
    @Json(name = "sources")
    var source: Source = Source(),
    @Json(name = "drmMetadata")
    var drmMetadata: DRMMetadata? = null,
    @Json(name = "ssai")
    var ssai: Boolean = false,
    @Json(name = "dash")
    var dash: ConfigSSAI = ConfigSSAI(),
    @Json(name = "hls")
    var hls: ConfigSSAI = ConfigSSAI(),
) : Serializable
