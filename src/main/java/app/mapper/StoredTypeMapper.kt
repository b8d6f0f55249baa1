/*
 * Translates stored-type enums between the domain and local-data layers, constant for constant, in
 * both directions.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.localData.enums.StoredType

fun StoredTypeBO.toStoredType(): StoredType {
    // The when has no else branch, so a new StoredTypeBO constant stops compilation until a branch
    // is added here.
    return when (this) {
        StoredTypeBO.OTHER -> StoredType.OTHER
        StoredTypeBO.FAVORITE -> StoredType.FAVORITE
        StoredTypeBO.PLAYING -> StoredType.PLAYING
        StoredTypeBO.SCHEDULED -> StoredType.SCHEDULED
        StoredTypeBO.WATCHING -> StoredType.WATCHING
    }
}

fun StoredType.toStoredTypeBO(): StoredTypeBO {
    // Mirrors toStoredType, so converting there and back gives the same constant.
    return when (this) {
        StoredType.OTHER -> StoredTypeBO.OTHER
        StoredType.FAVORITE -> StoredTypeBO.FAVORITE
        StoredType.PLAYING -> StoredTypeBO.PLAYING
        StoredType.SCHEDULED -> StoredTypeBO.SCHEDULED
        StoredType.WATCHING -> StoredTypeBO.WATCHING
    }
}
