/*
 * Maps TimelineReferencePoint to and from the lowercase strings "start" and "end". Encoding covers
 * every case explicitly, while decoding turns any unrecognised string into Start.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.TimelineReferencePoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TimelineReferencePointSerializer : KSerializer<TimelineReferencePoint> {
    /**
     * Because this is a getter, a new descriptor object is built on each access.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("TimelineReferencePoint", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): TimelineReferencePoint {
        // Matching is case-sensitive, so an input such as "END" falls through to else and yields
        // Start.
        return when (decoder.decodeString()) {
            "start" -> TimelineReferencePoint.Start
            "end" -> TimelineReferencePoint.End
            else -> TimelineReferencePoint.Start
        }
    }

    override fun serialize(encoder: Encoder, value: TimelineReferencePoint) {
        // There is no else branch, so a new TimelineReferencePoint case makes this fail to compile
        // until it is given a string.
        val stringValue = when (value) {
            TimelineReferencePoint.Start -> "start"
            TimelineReferencePoint.End -> "end"
        }
        encoder.encodeString(stringValue)
    }
}
