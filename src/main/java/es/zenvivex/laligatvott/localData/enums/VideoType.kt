/*
 * Three video kinds, with UNKNOWN first, ahead of LIVESTREAM and LIVE_TV.
 */
package es.zenvivex.laligatvott.localData.enums

enum class VideoType {
    UNKNOWN,
    LIVESTREAM,
    LIVE_TV
}
