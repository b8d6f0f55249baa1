/*
 * Declares a serializable record of MIME type, file name, description, raw bytes, id and type,
 * written under a fixed serial name.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("com.bitmovin.player.json.serializers.GeobFrameSurrogate")
@Serializable
internal data class GeobFrameSurrogate(
    val mimeType: String,
    val filename: String,
    val description: String,
    val data: ByteArray,
    val id: String,
    val type: String,
)
