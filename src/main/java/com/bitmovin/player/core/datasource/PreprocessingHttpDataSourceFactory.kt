/*
 * Builds HTTP data sources wrapped in PreprocessingHttpDataSource, which receives the request type
 * and an optional preprocess callback. The base factory gets the request type only when it is
 * request-type aware; plain creation uses the constructor's type.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequestType

internal class PreprocessingHttpDataSourceFactory(
    private val dataSourceType: HttpRequestType,
    private val baseDataSourceFactory: HttpDataSource.Factory,
    private val callback: PreprocessingHttpDataSource.PreprocessCallback?,
) : HttpDataSource.Factory, HttpRequestDataSourceFactory {

    override fun createDataSourceFor(httpRequestType: HttpRequestType): HttpDataSource {
        // Request-type-aware base factories receive the type so the upstream source matches it.
        val baseDataSource = when (baseDataSourceFactory) {
            is HttpRequestDataSourceFactory -> baseDataSourceFactory.createDataSourceFor(httpRequestType)
            else -> baseDataSourceFactory.createDataSource()
        }

        return PreprocessingHttpDataSource(
            requestType = httpRequestType,
            baseDataSource = baseDataSource,
            preprocessCallback = callback,
        )
    }

    /**
     * Forwards to the base factory and returns its result, not this wrapper.
     */
    override fun setDefaultRequestProperties(defaultRequestProperties: MutableMap<String, String>): HttpDataSource.Factory {
        return baseDataSourceFactory.setDefaultRequestProperties(defaultRequestProperties)
    }

    /**
     * Always uses the constructor's dataSourceType.
     */
    override fun createDataSource(): HttpDataSource {
        return createDataSourceFor(dataSourceType)
    }
}
