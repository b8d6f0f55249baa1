/*
 * Serializer for PlayerEvent.FullscreenExit whose serialize and deserialize are filled in by the
 * compiler plugin, since the object declares no body.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = PlayerEvent.FullscreenExit::class)
internal object FullscreenExitSerializer : KSerializer<PlayerEvent.FullscreenExit>
