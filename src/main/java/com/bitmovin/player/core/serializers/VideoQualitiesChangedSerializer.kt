/*
 * Lets kotlinx.serialization generate a KSerializer for SourceEvent.VideoQualitiesChanged from
 * that class's properties, with no hand-written members.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = SourceEvent.VideoQualitiesChanged::class)
internal object VideoQualitiesChangedSerializer : KSerializer<SourceEvent.VideoQualitiesChanged>
