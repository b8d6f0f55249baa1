/*
 * Holds a schedule list of any element type, encoded through ScheduleSurrogateSerializer instead
 * of a generated serializer.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.Serializable

@Serializable(with = ScheduleSurrogateSerializer::class)
internal data class ScheduleSurrogate(
    val schedule: List<Any>,
)
