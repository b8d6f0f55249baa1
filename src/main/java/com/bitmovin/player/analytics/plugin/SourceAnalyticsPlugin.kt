/*
 * Holds a source's analytics metadata and pushes it to whichever collector is assigned. Assigning
 * a collector sends the current metadata. Changing customData replaces the metadata with a copy
 * and forwards the value to the collector if one is set. If the source loads with no collector but
 * non-default metadata, it emits an incorrect-API-usage warning.
 */
package com.bitmovin.player.analytics.plugin

import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.base.internal.plugin.Plugin
import com.bitmovin.player.core.internal.InternalEventEmitter

public class SourceAnalyticsPlugin(
    private val source: Source,
    metadata: SourceMetadata,
    internalEventEmitter: InternalEventEmitter,
) : Plugin, SourceAnalyticsApi {

    override var metadata: SourceMetadata = metadata
        private set

    override var customData: CustomData
        get() = metadata.customData
        set(value) {
            metadata = metadata.copy(customData = value)
            collector?.setCustomData(source, value)
        }

    fun asApi(): SourceAnalyticsApi = this

    var collector: PlayerAnalytics? = null
        set(value) {
            // Sent before the field is stored; clearing the collector to null sends nothing.
            value?.setSourceMetadata(source, metadata)
            field = value
        }

    init {
        internalEventEmitter.on(SourceEvent.Load::class) {
            // Default-constructed SourceMetadata counts as no metadata, so plain sources load
            // without a warning.
            if (collector == null && metadata != SourceMetadata()) {
                internalEventEmitter.emit(
                    SourceEvent.Warning(
                        SourceWarningCode.IncorrectApiUsage,
                        "Source has analytics metadata but the player was created without analytics. " +
                            "No analytics events will be sent.",
                    ),
                )
            }
        }
    }
}
