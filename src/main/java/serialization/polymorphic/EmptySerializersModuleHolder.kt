/*
 * Holds a single shared SerializersModuleBase created once from five empty maps.
 */
package serialization.polymorphic

import kotlinx.serialization.modules.b_2

public object EmptySerializersModuleHolder {
    public val emptyModule: SerializersModuleBase = b_2(emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap())
}
