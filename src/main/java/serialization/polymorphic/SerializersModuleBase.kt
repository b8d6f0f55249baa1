/*
 * Abstract lookup surface of a serializers module: dumpTo replays its registrations into a
 * collector, and the getters resolve a polymorphic serializer by runtime value, a deserializer by
 * serialized class name, or a contextual serializer by class and type-argument serializers, each
 * possibly returning null.
 */
package serialization.polymorphic

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector

public abstract class SerializersModuleBase {
    public abstract fun dumpTo(collector: SerializersModuleCollector)

    public abstract fun <T : Any> getPolymorphicSerializer(
        baseClass: KClass<in T>,
        value: T
    ): SerializationStrategy<T>?

    public abstract fun <T : Any> getPolymorphicDeserializer(
        baseClass: KClass<in T>,
        serializedClassName: String?
    ): DeserializationStrategy<T>?

    public abstract fun <T : Any> getContextual(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): KSerializer<T>?
}
