/*
 * Gives each distinct track group a stable string id, counting up from "0" in first-seen order. It
 * also maps an id back to its group by scanning the stored entries, returning null for unknown
 * ids.
 */
package com.bitmovin.player.core.audiosync

import androidx.media3.common.TrackGroup

internal class TrackGroupIdRegistry : AudioTrackIdStorage {
    /**
     * Never reset, so ids stay unique for the life of this registry.
     */
    private var counter = 0
    private val idGenerator = { (counter++).toString() }
    private val idsByTrackGroup = mutableMapOf<TrackGroup, String>()

    override fun getTrackId(trackGroup: TrackGroup): String {
        return idsByTrackGroup.getOrPut(trackGroup) { idGenerator() }
    }

    override fun getTrackGroup(trackId: String): TrackGroup? {
        return idsByTrackGroup.entries.firstOrNull { it.value == trackId }?.key
    }
}
