/*
 * Wrappers forwarding serializer lookups to kotlinx.serialization, by class or by KType, globally
 * or within a given SerializersModuleBase. The OrNull forms return null where the others throw;
 * the file-level suppression lets them call library members not otherwise visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.noCompiledSerializer
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull
import kotlinx.serialization.serializersForParameters
import serialization.polymorphic.SerializersModuleBase
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType

/**
 * Retrieves the serializer for given [kClass] from this module.
 */
public fun serializerOrNull(module: SerializersModuleBase, kClass: KClass<*>): KSerializer<*> =
    noCompiledSerializer(module, kClass)

/**
 * Passes subclasses as type-argument serializers to the library's parametrized lookup on
 * baseClass; the classifier lambda is handed over unevaluated.
 */
public fun createSealedSerializer(
    baseClass: KClass<Any>,
    subclasses: List<KSerializer<Any?>>,
    classifier: () -> KClassifier?
): KSerializer<out Any>? =
    baseClass.parametrizedSerializerOrNull(
        subclasses,
        classifier
    )

@OptIn(InternalSerializationApi::class)
public fun <T : Any> serializerByKClass(kClass: KClass<T>): KSerializer<T> =
    kClass.serializer()

/**
 * Looks only in the library's default module, so types registered solely in a
 * SerializersModuleBase are not found; see serializerByTypeIn.
 */
public fun serializerByType(type: KType): KSerializer<Any?> {
    val serializer = kotlinx.serialization.serializer(type)

    return serializer
}

public fun serializerByTypeIn(
    module: SerializersModuleBase,
    type: KType
): KSerializer<Any?> {
    return module.serializer(type)
}

@OptIn(InternalSerializationApi::class)
public fun <T : Any> serializerByKClassOrNull(kClass: KClass<T>): KSerializer<T>? =
    kClass.serializerOrNull()

public fun serializerOrNullByType(type: KType): KSerializer<Any?>? {
    return kotlinx.serialization.serializerOrNull(
        type
    )
}

public fun serializerOrNullByTypeIn(
    module: SerializersModuleBase,
    type: KType
): KSerializer<Any?>? {
    return module.serializerOrNull(type)
}

/**
 * Returns one serializer per type in order; when one is missing, failOnMissingTypeArgSerializer
 * decides between throwing and returning null.
 */
@PublishedApi
internal fun createSerializersList(
    module: SerializersModuleBase,
    types: List<KType>,
    failOnMissingTypeArgSerializer: Boolean
): List<KSerializer<Any?>>? {
    return module.serializersForParameters(types, failOnMissingTypeArgSerializer)
}
