/*
 * Abstract mutable set of map entries whose final contains delegates to containsEntry, which every
 * subclass must implement.
 */
package collections

internal abstract class EntryCollection<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    override fun remove(element: E): Boolean {
        return super.remove(element)
    }
}
