package serialization

/**
 * String encoding for Kotlin objects.
 */
interface StringFormat : SerializersModuleOwner {
    /**
     * Serializes given [value] to its string form using given [serializer].
     */
    fun <T> encodeToString(serializer: SerializationStrategy2<in T>, value: T): String
}
