/*
 * Creates ContextDataSource instances over sources from a base factory, all sharing the
 * application context and an optional transfer listener. A request type reaches the base factory
 * only when it is request-type aware.
 */
package com.bitmovin.player.core.datasource

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener
import com.bitmovin.player.api.network.HttpRequestType

internal class ContextDataSourceFactory(
    context: Context,
    private val transferListener: TransferListener?,
    private val baseDataSourceFactory: DataSource.Factory,
) : RequestDataSourceFactory {

    /**
     * Holds the application context rather than the passed context.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Ignores request types and always asks the base factory for a plain source.
     */
    override fun createDataSource(): ContextDataSource {
        return ContextDataSource(appContext, transferListener, baseDataSourceFactory.createDataSource())
    }

    override fun createDataSourceFor(httpRequestType: HttpRequestType): DataSource {
        val upstream = when (baseDataSourceFactory) {
            is HttpRequestDataSourceFactory -> baseDataSourceFactory.createDataSourceFor(httpRequestType)
            else -> baseDataSourceFactory.createDataSource()
        }
        return ContextDataSource(appContext, transferListener, upstream)
    }
}
