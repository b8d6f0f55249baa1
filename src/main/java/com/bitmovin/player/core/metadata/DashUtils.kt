/*
 * Small DASH conversion helpers used by the EMSG handling. They read a window's manifest, list a
 * manifest's periods by index, and map media3 event messages to and from player metadata.
 */
package com.bitmovin.player.core.metadata

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Period
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.emsg.EventMessage as ExoEventMessage

fun Timeline.Window.getDashManifest(): DashManifest? {
    // Null when the window's manifest is absent or is not a DASH manifest.
    return manifest as? DashManifest
}

fun Metadata.toEventMessages(): List<EventMessage> {
    // Casts every entry, so an entry that is not an EventMessage throws.
    return (0 until length()).map { index -> this[index] as EventMessage }
}

fun DashManifest.getPeriods(): List<Period> {
    return (0 until periodCount).map { index -> getPeriod(index) }
}

fun ExoEventMessage.toEventMessage(): EventMessage {
    return EventMessage(
        schemeIdUri,
        value,
        durationMs.takeIf { it != C.TIME_UNSET },
        id,
        messageData
    )
}
