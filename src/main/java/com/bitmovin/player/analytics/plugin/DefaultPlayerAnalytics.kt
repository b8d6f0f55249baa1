/*
 * Implements PlayerAnalytics by delegating every call to one AnalyticsCollector created at
 * construction. It remembers the current player, so a repeated setPlayer with an equal value is
 * ignored. A non-null player is attached, and null detaches.
 */
package com.bitmovin.player.analytics.plugin

import adinsertion.Ssai
import android.content.Context
import collector.AnalyticsCollector
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source

internal class DefaultPlayerAnalytics(
    context: Context,
    config: AnalyticsConfig,
    defaultMetadata: DefaultMetadata,
) : PlayerAnalytics {

    private val collector = AnalyticsCollector.create(context, config, defaultMetadata)

    override val ssai: Ssai
        get() = collector.ssai

    override val impressionId: String?
        get() = collector.impressionId

    override val userId: String?
        get() = collector.userId

    private var player: Player? = null

    override fun setPlayer(player: Player?) {
        // Checks by equality, so setting the same player twice, or null while already null, skips
        // a redundant attach or detach.
        if (player == this.player) return

        if (player != null) {
            collector.attachPlayer(player)
        } else {
            collector.detachPlayer()
        }

        // Stored after the collector call, so if attach or detach throws, the previous player
        // stays recorded.
        this.player = player
    }

    override fun setCustomData(source: Source, customData: CustomData) {
        collector.setCustomData(source, customData)
    }

    override fun sendCustomDataEvent(customData: CustomData) {
        collector.sendCustomDataEvent(customData)
    }

    override fun setSourceMetadata(source: Source, sourceMetadata: SourceMetadata) {
        collector.setSourceMetadata(source, sourceMetadata)
    }
}
