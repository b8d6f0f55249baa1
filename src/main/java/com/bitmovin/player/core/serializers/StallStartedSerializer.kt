package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

// Generated serializer for the external event class, which has no fields.
@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = PlayerEvent.StallStarted::class)
internal object StallStartedSerializer : KSerializer<PlayerEvent.StallStarted>
