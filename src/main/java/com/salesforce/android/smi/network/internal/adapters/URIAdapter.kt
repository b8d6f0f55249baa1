/*
 * Moshi adapter converting JSON strings to java.net.URI and back; a malformed string makes
 * fromJson throw URISyntaxException.
 */
package com.salesforce.android.smi.network.internal.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.net.URI
import java.net.URISyntaxException

internal class URIAdapter {
    @FromJson
    @Throws(URISyntaxException::class)
    fun fromJson(uri: String) = URI(uri)

    @ToJson
    fun toJson(uri: URI) = uri.toString()
}
