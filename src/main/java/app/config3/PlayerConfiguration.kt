/*
 * Collects player settings, including two separate Latency sections and DRM error handling.
 */
package app.config3

data class PlayerConfiguration(
    val starBitrate:Int,
    val playerReferer: String,
    val sellatix: BroadcasterConfig,
    val fingerPrinting: FingerPrinting,
    val latency: Latency,
    val bitmovinLatency: Latency,
    val keepPlaying:KeepPlaying,
    val drmError:DrmError
)
