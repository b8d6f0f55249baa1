/*
 * Constants are lower case, so name and valueOf use "video", "deeplink" and "url".
 */
package es.zenvivex.laligatvott.domain.enums

enum class KindValueBO {
    video, deeplink, url;
}
