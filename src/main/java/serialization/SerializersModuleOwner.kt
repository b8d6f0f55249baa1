package serialization

import serialization.polymorphic.SerializersModuleBase

/**
 * Interface of classes that own a [SerializersModuleBase].
 */
interface SerializersModuleOwner {
    /**
     * Module that is owned by the instance that implemented this method.
     */
    val serializersModule: SerializersModuleBase
}
