/*
 * Serializable viewing direction made of three required Double values: pitch, roll and yaw, none
 * of which has a default.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.ViewingDirectionSurrogate")
internal data class ViewingDirectionSurrogate(
    val pitch: Double,
    val roll: Double,
    val yaw: Double,
)
