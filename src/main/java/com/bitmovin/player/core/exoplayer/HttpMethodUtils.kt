/*
 * Converts between Media3 DataSpec integer HTTP method codes and upper-case method names, mapping
 * anything else to GET in both directions, so a lowercase "post" or a "PUT" becomes GET.
 */
package com.bitmovin.player.core.exoplayer

import androidx.media3.datasource.DataSpec

internal val DataSpec.httpMethodName: String
    get() {
        return when (httpMethod) {
            DataSpec.HTTP_METHOD_POST -> "POST"
            DataSpec.HTTP_METHOD_HEAD -> "HEAD"
            else -> "GET"
        }
    }

internal fun httpMethodCode(httpMethod: String): Int {
    return when (httpMethod) {
        "POST" -> DataSpec.HTTP_METHOD_POST
        "HEAD" -> DataSpec.HTTP_METHOD_HEAD
        else -> DataSpec.HTTP_METHOD_GET
    }
}
