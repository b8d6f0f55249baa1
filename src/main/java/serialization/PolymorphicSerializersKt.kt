package serialization

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import lookup.PolymorphicLookup
import lookup.throwSubtypeNotRegistered

/**
 * Retrieves [DeserializationStrategy2] for given polymorphic classname.
 * Throws if such strategy cannot be found.
 */
public fun <T : Any> PolymorphicLookup<T>.findPolymorphicDeserializer(
    decoder: CompositeDecoder,
    klassName: String?
): DeserializationStrategy2<T> {
    // If no deserializer is registered for klassName, throwSubtypeNotRegistered reports it against
    // baseClass.
    return (
        findDeserializer(decoder, klassName) ?: throwSubtypeNotRegistered(
            klassName,
            baseClass
        )
    )
}

/**
 * Retrieves [SerializationStrategy2] for given polymorphic value.
 * Throws if such strategy cannot be found.
 */
public fun <T : Any> PolymorphicLookup<T>.findPolymorphicSerializer(
    encoder: Encoder,
    value: T
): SerializationStrategy2<T> {
    // The reported type is the runtime class of value, not T.
    return (findSerializer(encoder, value) ?: throwSubtypeNotRegistered(value::class, baseClass))
}
