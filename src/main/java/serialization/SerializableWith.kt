package serialization

import kotlin.reflect.KClass

/**
 * Names the [KSerializer] to use for the annotated class or type.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@MustBeDocumented
public annotation class SerializableWith(
    /**
     * The [KSerializer] class to use.
     */
    val with: KClass<out KSerializer<*>> = KSerializer::class
)
