@file:UseContextualSerialization(Metadata::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UseContextualSerialization

// Generated serializer for the external event class; metadata is resolved contextually.
@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = SourceEvent.MetadataParsed::class)
internal object MetadataParsedSerializer : KSerializer<SourceEvent.MetadataParsed>
