/*
 * Five stored-item kinds: OTHER first, then FAVORITE, PLAYING, SCHEDULED and WATCHING.
 */
package es.zenvivex.laligatvott.localData.enums

enum class StoredType {
    OTHER,
    FAVORITE,
    PLAYING,
    SCHEDULED,
    WATCHING
}
