package com.bitmovin.player.analytics.plugin

import android.content.Context
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata

/**
 * Creates a [PlayerAnalytics] instance.
 *
 * @param config the analytics configuration
 * @param defaultMetadata the default metadata for [PlayerAnalytics]
 *
 * @return the created [PlayerAnalytics] instance
 */
public fun createPlayerAnalytics(
    context: Context,
    config: AnalyticsConfig,
    defaultMetadata: DefaultMetadata,
): PlayerAnalytics = DefaultPlayerAnalytics(context, config, defaultMetadata)
