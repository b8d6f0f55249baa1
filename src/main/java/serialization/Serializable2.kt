package serialization

/**
 * Marker annotation for classes and types.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
public annotation class Serializable2
