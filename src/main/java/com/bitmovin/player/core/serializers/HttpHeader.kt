/*
 * Serializable holder for a header name and value, either of which may be null.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("com.bitmovin.player.json.serializers.HttpHeader")
@Serializable
internal data class HttpHeader(val name: String?, val value: String?)
