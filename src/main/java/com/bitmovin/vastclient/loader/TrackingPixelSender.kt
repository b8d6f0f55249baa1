/*
 * Fires tracking pixels by expanding each label with the tracking-pixel macro context plus the
 * caller's macros, then fetching the resulting URL.
 */
package com.bitmovin.vastclient.loader

import com.bitmovin.vastclient.internal.macros.MacroContext
import datasource.DataSourceFactory
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import macro.MacroEngine
import tracking.VastTracker

internal class TrackingPixelSender(
    private val dataSourceFactory: DataSourceFactory,
    private val macroEngine: MacroEngine
) : VastTracker {

    override suspend fun track(label: String, macros: Set<Macro>) {
        // coroutineScope waits for the launched fetch, so track returns only after the request
        // finishes, and a failure there is rethrown to the caller.
        coroutineScope {
            launch {
                val url = macroEngine.expand(
                    input = label,
                    context = MacroContext.TrackingPixel,
                    extraMacros = macros
                )
                dataSourceFactory.create(url).fetch()
            }
        }
    }
}
