/*
 * Picks the URL and SourceType from a source config surrogate, preferring dash, then hls, smooth
 * and progressive.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.SourceType

internal object SourceTypeResolver {
    fun resolveSource(config: SourceConfigSurrogateBase): Pair<String, SourceType> = with(config) {
        return findSource(this)
    }

    private fun findSource(config: SourceConfigSurrogateBase): Pair<String, SourceType> = with(config) {
        // The first non-null field wins, so a config with both hls and progressive set resolves to
        // hls, and a config with none of the four set throws.
        dash?.let { return it to SourceType.Dash }
        hls?.let { return it to SourceType.Hls }
        smooth?.let { return it to SourceType.Smooth }
        progressive?.let { return it to SourceType.Progressive }
        throw NullPointerException("No source != null found in $this")
    }
}
