/*
 * Five stored-item states, with OTHER first at ordinal 0.
 */
package es.zenvivex.laligatvott.domain.enums

enum class StoredTypeBO {
    OTHER, FAVORITE, PLAYING, SCHEDULED, WATCHING;
}
