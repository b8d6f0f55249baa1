/*
 * Five video page kinds: plain video, VOD, live, URL or deeplink.
 */
package es.zenvivex.laligatvott.remotedata.enums

enum class VideoPageTypeDto {
    VIDEO,
    VOD,
    LIVE,
    URL,
    DEEPLINK
}
