package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The "player" section of a platform's tenant configuration; every key may be absent.
 */
@JsonClass(generateAdapter = true)
data class PlayerConfigurationDto(
    @Json(name = "starBitrate") val starBitrate: Int? = null,
    @Json(name = "referer") val referer: String? = null,
    @Json(name = "sellatix") val sellatix: SellatixDto? = null,
    @Json(name = "fingerPrinting") val fingerPrinting: FingerPrintingDto? = null,
    @Json(name = "latency") val latency: LatencyDto? = null,
    @Json(name = "bitmovinLatency") val bitmovinLatency: LatencyDto? = null,
    @Json(name = "keepPlaying") val keepPlaying: KeepPlayingDto? = null,
    @Json(name = "drmError") val drmError: DrmErrorDto? = null
)
