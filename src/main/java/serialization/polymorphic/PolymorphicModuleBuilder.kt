/*
 * Collects serializers for one polymorphic base class and writes them into a
 * SerializersModuleBuilder. Subclasses are queued with registerSubclass and optional default
 * providers are set as properties; nothing reaches the target builder until buildTo. That call
 * registers the base serializer first, then subclasses in the order added, then the default
 * serializer and deserializer providers.
 */
package serialization.polymorphic

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleBuilder

public class PolymorphicModuleBuilder<Base : Any>(
    private val baseClass: KClass<Base>,
    private val baseSerializer: KSerializer<Base>?
) {
    private val subclassSerializers = mutableListOf<Pair<KClass<out Base>, KSerializer<out Base>>>()
    public var defaultSerializerProvider: ((Base) -> SerializationStrategy<Base>?)? = null
    public var defaultDeserializerProvider: ((String?) -> DeserializationStrategy<Base>?)? = null

    public fun <T : Base> registerSubclass(
        subclass: KClass<T>,
        serializer: KSerializer<T>
    ) {
        subclassSerializers.add(subclass to serializer)
    }

    /**
     * The casts are unchecked, but each pair was added with a serializer typed to its own
     * subclass, so the pairing still matches.
     */
    @Suppress("UNCHECKED_CAST")
    public fun buildTo(builder: SerializersModuleBuilder) {
        if (baseSerializer != null) {
            builder.registerPolymorphicSerializer(baseClass, baseClass, baseSerializer)
        }
        subclassSerializers.forEach { (kClass, serializer) ->
            builder.registerPolymorphicSerializer(
                baseClass,
                kClass as KClass<Base>,
                serializer as KSerializer<Base>
            )
        }
        // Copied to a local so the null check smart-casts; the var could otherwise change between
        // check and use.
        val defaultSerializer = defaultSerializerProvider
        if (defaultSerializer != null) {
            builder.registerDefaultPolymorphicSerializer(baseClass, defaultSerializer, false)
        }
        val defaultDeserializer = defaultDeserializerProvider
        if (defaultDeserializer != null) {
            builder.registerDefaultPolymorphicDeserializer(baseClass, defaultDeserializer, false)
        }
    }
}
