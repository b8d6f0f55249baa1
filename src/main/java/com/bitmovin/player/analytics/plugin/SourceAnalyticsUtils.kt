/*
 * Expose a source's analytics plugin, creating and registering one with empty SourceMetadata on
 * first access, so these getters never return null.
 */
package com.bitmovin.player.analytics.plugin

import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.internal.getExtensionPoint

public val Source.sourceAnalytics: SourceAnalyticsApi
    get() = sourcePlugin.asApi()

public val Source.sourcePlugin: SourceAnalyticsPlugin
    get() {
        return getExtensionPoint().getPlugin(SourceAnalyticsPlugin::class) ?: attachSourcePlugin(SourceMetadata())
    }
