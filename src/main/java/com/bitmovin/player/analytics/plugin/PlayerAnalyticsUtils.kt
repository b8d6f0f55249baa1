/*
 * Find the player's analytics plugin through its extension point; both getters yield null when no
 * PlayerAnalyticsPlugin is found.
 */
package com.bitmovin.player.analytics.plugin

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi
import com.bitmovin.player.core.internal.getExtensionPoint

public val Player.analyticsApi: AnalyticsApi?
    get() = playerPlugin?.analyticsApi

public val Player.playerPlugin: PlayerAnalyticsPlugin?
    get() = getExtensionPoint().getPlugin(PlayerAnalyticsPlugin::class)
