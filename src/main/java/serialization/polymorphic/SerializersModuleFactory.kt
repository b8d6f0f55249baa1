/*
 * Returns the shared empty module, the same instance on every call.
 */
package serialization.polymorphic

public object SerializersModuleFactory {
    public fun getEmptyModule(): SerializersModuleBase = EmptySerializersModuleHolder.emptyModule
}
