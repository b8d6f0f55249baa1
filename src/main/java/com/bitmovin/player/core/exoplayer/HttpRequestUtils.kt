/*
 * Helpers that pull HTTP details out of Media3 load errors for ConfigurableLoadErrorPolicy: a
 * status-code test, the request type tagged on the DataSpec, and a rebuilt HttpRequest.
 */
package com.bitmovin.player.core.exoplayer

import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.datasource.DataSpecCustomData
import java.io.IOException

internal fun IOException.matchesStatusCode(statusCodes: List<Int>): Boolean {
    // Any other exception type yields a null code, which no list of Int contains, so the result is
    // false.
    val responseCode = (this as? HttpDataSource.InvalidResponseCodeException)?.responseCode

    return statusCodes.contains(responseCode)
}

internal fun LoadErrorHandlingPolicy.LoadErrorInfo.getRequestType(): HttpRequestType {
    val httpDataSourceException = exception as? HttpDataSource.HttpDataSourceException
    // Prefers the exception's own DataSpec over the load event's; the non-null assertion throws if
    // both are absent, and a DataSpec without DataSpecCustomData gives Unknown.
    val dataSpec = (httpDataSourceException?.dataSpec ?: this.loadEventInfo.dataSpec)!!

    return (dataSpec.customData as? DataSpecCustomData)?.requestType ?: HttpRequestType.Unknown
}

internal fun LoadErrorHandlingPolicy.LoadErrorInfo.getHttpRequest(): HttpRequest {
    return HttpRequest(
        url = loadEventInfo.uri.toString(),
        headers = loadEventInfo.responseHeaders.map { (key, values) ->
            key to values.joinToString(",")
        }.toMap(),
        body = null,
        method = loadEventInfo.dataSpec.httpMethodName,
    )
}
