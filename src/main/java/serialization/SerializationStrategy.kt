package serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

/**
 * Strategy for encoding a value of type [T].
 */
interface SerializationStrategy2<T> {
    val descriptor: SerialDescriptor

    /**
     * Writes value through encoder in the shape given by descriptor.
     */
    fun serialize(encoder: Encoder, value: T)
}
