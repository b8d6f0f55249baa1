/*
 * Sealed choice of stream URL; the two variants differ only by type.
 */
package es.zenvivex.laligatv.mobile.features.main

sealed class PlaybackSource {
    class StreamUrl(val url: String) : PlaybackSource()
    class FallbackStreamUrl(val url: String) : PlaybackSource()
}
