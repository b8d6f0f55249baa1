/*
 * Plugin-generated serializer for PlayerEvent.CastPlaying, built from that event class's
 * properties rather than from hand-written members.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = PlayerEvent.CastPlaying::class)
internal object CastPlayingSerializer : KSerializer<PlayerEvent.CastPlaying>
