/*
 * Defers creating the base factory until the first data source is requested.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.datasource.HttpDataSource

internal class LazyHttpDataSourceFactory(
    private val baseFactory: Lazy<HttpDataSource.Factory>,
) : HttpDataSource.Factory {

    override fun setDefaultRequestProperties(requestProperties: MutableMap<String, String>): HttpDataSource.Factory {
        // Always throws, since default properties cannot be set on this factory.
        throw UnsupportedOperationException()
    }

    override fun createDataSource(): HttpDataSource {
        return baseFactory.value.createDataSource()
    }
}
