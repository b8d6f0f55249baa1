/*
 * Declares a serializable record of a key, an optional value and a type under a fixed serial name.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("com.bitmovin.player.json.serializers.ScteMessageSurrogate")
@Serializable
internal data class ScteMessageSurrogate(
    val key: String,
    val value: String?,
    val type: String,
)
