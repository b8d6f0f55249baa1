/*
 * Serializable holder of five strings; its property names become the keys when a comment frame is
 * encoded through it.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.CommentFrameSurrogate")
internal data class CommentFrameSurrogate(
    val language: String,
    val description: String,
    val text: String,
    val id: String,
    val type: String,
)
