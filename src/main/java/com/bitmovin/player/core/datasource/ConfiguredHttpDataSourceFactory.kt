/*
 * Builds HTTP data sources that wrap each upstream source in a CustomSpecHttpDataSource carrying
 * the user agent, player config and warning callback. The request type passes to the base factory
 * when it understands request types, and the constructor's type is the default for plain creation.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.warning.WarningCallback

internal class ConfiguredHttpDataSourceFactory(
    private val userAgent: String,
    private val dataSourceType: HttpRequestType,
    private val baseDataSourceFactory: HttpDataSource.Factory,
    private val playerConfig: PlayerConfig,
    private val warningCallback: WarningCallback,
) : HttpDataSource.Factory,
    HttpRequestDataSourceFactory {

    override fun createDataSourceFor(httpRequestType: HttpRequestType): HttpDataSource {
        // If the base factory is request-type aware, the type is forwarded so the upstream source
        // is built for it; otherwise a plain source is created.
        val upstream = when (baseDataSourceFactory) {
            is HttpRequestDataSourceFactory -> baseDataSourceFactory.createDataSourceFor(httpRequestType)
            else -> baseDataSourceFactory.createDataSource()
        }

        return CustomSpecHttpDataSource(
            userAgent = userAgent,
            dataSourceType = httpRequestType,
            baseDataSource = upstream,
            playerConfig = playerConfig,
            warningCallback = warningCallback,
        )
    }

    /**
     * Returns the base factory's result, not this wrapper.
     */
    override fun setDefaultRequestProperties(defaultRequestProperties: MutableMap<String, String>): HttpDataSource.Factory {
        return baseDataSourceFactory.setDefaultRequestProperties(defaultRequestProperties)
    }

    /**
     * Uses the type given at construction, so every plain call yields sources for that one type.
     */
    override fun createDataSource(): HttpDataSource {
        return createDataSourceFor(dataSourceType)
    }
}
