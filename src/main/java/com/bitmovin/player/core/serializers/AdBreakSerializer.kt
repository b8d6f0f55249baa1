/*
 * Encodes an ad break by copying four of its properties into an AdBreakSurrogate and writing that
 * with the surrogate's generated serializer; subclasses only choose the class whose name labels
 * the descriptor.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.reflect.KClass

/**
 * Serializer for [AdBreak] that writes the break through an [AdBreakSurrogate].
 * Deserialization is not supported.
 */
internal abstract class AdBreakSerializer(serializedClass: KClass<*>) : KSerializer<AdBreak> {

    /**
     * Named after the qualified name of the class passed in; a local or anonymous class has none,
     * and toString then yields the text null.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serializedClass.qualifiedName.toString(),
        AdBreakSurrogate.serializer().descriptor
    )

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing AdBreak not implemented")
    }

    override fun serialize(encoder: Encoder, value: AdBreak) {
        val surrogate = AdBreakSurrogate(value.id, value.scheduleTime, value.ads, value.replaceContentDuration)
        encoder.encodeSerializableValue(AdBreakSurrogate.serializer(), surrogate)
    }
}
