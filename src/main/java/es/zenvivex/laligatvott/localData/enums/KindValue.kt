/*
 * Lowercase constants, so each name is already video, deeplink or url.
 */
package es.zenvivex.laligatvott.localData.enums

enum class KindValue {
    video,
    deeplink,
    url
}
