package serialization

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Combination of [SerializationStrategy2] and [DeserializationStrategy2] for the same type.
 */
interface KSerializer<T> : SerializationStrategy2<T>, DeserializationStrategy2<T> {
    /**
     * Descriptor of the serialized entity.
     */
    override val descriptor: SerialDescriptor
}
