/*
 * Eleven page kinds, with UNKNOWN first so its ordinal is zero.
 */
package es.zenvivex.laligatvott.localData.enums

enum class PageType {
    UNKNOWN,
    PAGE,
    PAGECONTAINER,
    HOME,
    HIGHLIGHTED,
    QUICKLINK,
    SEARCH,
    PAGEGROUP,
    CUSTOM,
    CUSTOM_ROUTE,
    CONTINUEWATCHING
}
