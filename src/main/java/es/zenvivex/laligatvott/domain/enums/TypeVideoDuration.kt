/*
 * Video length classes; type holds each one's lower-case snake_case string.
 */
package es.zenvivex.laligatvott.domain.enums

enum class TypeVideoDuration(val type: String) {
    SHORT_FORM("short_form"),
    MEDIUM_FORM("medium_form"),
    LONG_FORM("long_form");
}
