/*
 * Rebuilds a DataSpec from an HttpRequest's URL, method, body and headers, keeping the spec's
 * other fields.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.datasource.DataSpec
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.core.exoplayer.httpMethodCode
import com.bitmovin.player.core.util.toUri

internal object DataSpecMapper {
    fun toDataSpec(
        spec: DataSpec,
        httpRequest: HttpRequest,
    ): DataSpec {
        return spec.buildUpon()
            .setUri(httpRequest.url.toUri())
            .setHttpMethod(httpRequest.method.httpMethodCode())
            .setHttpBody(httpRequest.body)
            .setHttpRequestHeaders(httpRequest.headers.orEmpty())
            .build()
    }
}
