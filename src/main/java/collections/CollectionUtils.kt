package collections

/**
 * Small list helpers the callers use in place of the Kotlin stdlib calls of the same names.
 */
object CollectionUtils {
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

    fun <T> listOfOne(element: T): List<T> = listOf(element)

    fun <T> listOfAll(vararg elements: T): List<T> = elements.toList()

    fun <T> wrapInList(element: T): List<T> = listOf(element)

    fun <T> toList(elements: Iterable<T>): List<T> = elements.toList()

    fun <T> toMutableList(elements: Iterable<T>): MutableList<T> = elements.toMutableList()

    fun <T> first(elements: List<T>): T = elements.first()

    fun <T> firstOrNull(elements: List<T>): T? = elements.firstOrNull()

    fun <T> lastOrNull(elements: List<T>): T? = elements.lastOrNull()

    fun <T> takeFirst(elements: Iterable<T>, count: Int): List<T> = elements.take(count)
}
