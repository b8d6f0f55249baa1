/*
 * Converts sports both ways between the Sport2 model and the local Sport entity, moving the name
 * between its two localized-string types.
 */
package app.mapper

import app.model.Sport2
import es.zenvivex.laligatvott.localData.entities.Sport

/**
 * A null list gives an empty list, here and in the reverse conversion below.
 */
fun List<Sport2>?.toSportEntityList(): List<Sport> {
    return this?.map {
        it.toSportEntity()
    }?.toList() ?: emptyList()
}

fun List<Sport>?.toSportBOListFromEntities(): List<Sport2> {
    return this?.map {
        it.toSportBOFromEntity()
    }?.toList() ?: emptyList()
}

fun Sport2.toSportEntity(): Sport {
    return Sport(
        this.id, this.name.toLocalizedString(), this.code
    )
}

/**
 * A null entity name gives an empty display string.
 */
fun Sport.toSportBOFromEntity(): Sport2 {
    return Sport2(
        this.id, this.name.toLocalizedStringBO(), this.name?.displayString ?: "", this.code
    )
}
