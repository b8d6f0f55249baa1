/*
 * Holds a video's stream sources and its metadata, read from the JSON keys "sources" and "metas".
 * Java serialization also needs UrisDto and Meta to be Serializable.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import com.squareup.moshi.Json
import es.zenvivex.laligatvott.remotedata.dto.backend.UrisDto
import java.io.Serializable

data class VideoData(
    @Json(name = "sources") val manifest: UrisDto,
    @Json(name = "metas") val meta: Meta
) : Serializable
