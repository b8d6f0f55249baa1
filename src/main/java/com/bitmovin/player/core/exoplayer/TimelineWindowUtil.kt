/*
 * Window extensions classify a window as live, choose its timeline reference point from that, and
 * cast its manifest to HLS.
 */
package com.bitmovin.player.core.exoplayer

import androidx.media3.common.Timeline.Window
import androidx.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.api.source.TimelineReferencePoint

internal object TimelineWindowUtil {
    val Window.referencePoint: TimelineReferencePoint
        get() = when {
            isLiveWindow -> TimelineReferencePoint.End
            else -> TimelineReferencePoint.Start
        }

    val Window.hlsManifest: HlsManifest?
        get() = manifest as? HlsManifest

    /**
     * A window counts as live if it is dynamic, or if it has no manifest and isLive() reports
     * true.
     */
    val Window.isLiveWindow: Boolean
        get() = isDynamic || (hasNoManifest && isLive())

    private val Window.hasNoManifest: Boolean
        get() = manifest == null
}
