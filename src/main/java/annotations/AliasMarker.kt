package annotations

/** Marks a type alias kept so that code written against either name compiles. */
@Target(AnnotationTarget.TYPEALIAS)
@Retention(AnnotationRetention.SOURCE)
annotation class AliasMarker
