/*
 * Three video types: UNKNOWN first, then LIVESTREAM and LIVE_TV.
 */
package es.zenvivex.laligatvott.domain.enums

enum class VideoTypeBO {
    UNKNOWN, LIVESTREAM, LIVE_TV;
}
