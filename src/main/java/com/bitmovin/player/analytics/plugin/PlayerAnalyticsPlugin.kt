package com.bitmovin.player.analytics.plugin

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.plugin.Plugin

/**
 * Plugin that connects to the player and
 * exposes the [AnalyticsApi] for public usage.
 *
 * @param player the player instance
 * @param analyticsCollector the analytics collector instance
 */
public class PlayerAnalyticsPlugin(
    private val player: Player,
    private val analyticsCollector: PlayerAnalytics,
) : Plugin {
    public val analyticsApi: AnalyticsApi = analyticsCollector

    init {
        analyticsCollector.setPlayer(player)

        // Added sources report to this collector, and removal unlinks them so their custom data no
        // longer reaches it.
        player.on(PlayerEvent.SourceAdded::class) { (source) ->
            source.sourcePlugin.collector = analyticsCollector
        }
        player.on(PlayerEvent.SourceRemoved::class) { (source) ->
            source.sourcePlugin.collector = null
        }
        player.on(PlayerEvent.Active::class) { updateSourceState() }
        player.on(PlayerEvent.PlaylistTransition::class) { updateSourceState() }
        player.on(PlayerEvent.Inactive::class) { updateSourceState() }

        // Destroy always detaches, whatever the source state is.
        player.on(PlayerEvent.Destroy::class) {
            analyticsCollector.setPlayer(null)
        }
    }

    /*
     * Detaches the player from the collector while the active source has no analytics API.
     */
    private fun updateSourceState() {
        // No source counts as ready; a source without an analytics API detaches the player until
        // the state changes.
        val isSourceReady = player.source?.let { SourceAnalyticsApi.from(it) != null } ?: true
        analyticsCollector.setPlayer(player.takeIf { isSourceReady })
    }
}
