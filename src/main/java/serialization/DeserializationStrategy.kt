package serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

/**
 * Strategy for decoding a value of type [T].
 */
interface DeserializationStrategy2<T> {
    /**
     * Reads one value of T whose encoded shape matches descriptor.
     */
    fun deserialize(decoder: Decoder): T

    val descriptor: SerialDescriptor
}
