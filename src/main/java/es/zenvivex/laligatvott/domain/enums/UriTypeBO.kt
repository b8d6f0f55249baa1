/*
 * Three URI kinds: Dash, Hls and Other, in that order.
 */
package es.zenvivex.laligatvott.domain.enums

enum class UriTypeBO {
    Dash, Hls, Other;
}
