/*
 * Gets a plugin-generated KSerializer for PlayerEvent.VideoPlaybackQualityChanged so the event can
 * be encoded without writing its fields by hand.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = PlayerEvent.VideoPlaybackQualityChanged::class)
internal object VideoPlaybackQualityChangedSerializer : KSerializer<PlayerEvent.VideoPlaybackQualityChanged>
