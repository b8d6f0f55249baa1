package com.bitmovin.player.analytics.plugin

import android.content.Context
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.analytics.internal.configureAnalytics
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.analytics.AnalyticsSourceConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.internal.getExtensionPoint

/**
 * Creates a [Player] instance configured for analytics.
 *
 * @param context the context
 * @param playerConfig the player configuration
 * @param analyticsConfig the analytics configuration
 * @param defaultMetadata the default metadata for [PlayerAnalytics]
 */
public fun createPlayer(
    context: Context,
    playerConfig: PlayerConfig,
    analyticsConfig: AnalyticsConfig,
    defaultMetadata: DefaultMetadata,
): Player {
    val analyticsPlayerConfig = AnalyticsPlayerConfig.Enabled(
        analyticsConfig,
        defaultMetadata,
    )
    // The player is created first and then configured for analytics with the context and config.
    return Player.create(context, playerConfig).configureAnalytics(context, analyticsPlayerConfig)
}

/**
 * Creates a [Source] instance configured for analytics.
 *
 * @param sourceConfig the source configuration
 * @param sourceMetadata the analytics metadata for the [Source]
 */
public fun createSource(
    sourceConfig: SourceConfig,
    sourceMetadata: SourceMetadata,
): Source {
    val analyticsSourceConfig = AnalyticsSourceConfig.Enabled(
        sourceMetadata,
    )
    return Source.create(sourceConfig).configureAnalytics(analyticsSourceConfig)
}

/**
 * Constructing the plugin already attaches this player to the collector; the plugin is then
 * registered on the extension point.
 */
public fun Player.attachPlayerPlugin(analyticsCollector: PlayerAnalytics): PlayerAnalyticsPlugin {
    val plugin = PlayerAnalyticsPlugin(this, analyticsCollector)
    getExtensionPoint().addPlugin(plugin)
    return plugin
}

/**
 * The plugin gets the internal emitter so that, on load, it can warn when metadata is set but no
 * collector is linked.
 */
public fun Source.attachSourcePlugin(sourceMetadata: SourceMetadata): SourceAnalyticsPlugin {
    val plugin = SourceAnalyticsPlugin(this, sourceMetadata, getExtensionPoint().eventEmitter)
    getExtensionPoint().addPlugin(plugin)
    return plugin
}
