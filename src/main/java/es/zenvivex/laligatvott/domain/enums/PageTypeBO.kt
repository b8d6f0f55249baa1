/*
 * Page type values; UNKNOWN is declared first, so its ordinal is 0.
 */
package es.zenvivex.laligatvott.domain.enums

enum class PageTypeBO {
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
    CONTINUEWATCHING;
}
