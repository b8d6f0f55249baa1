/*
 * Enumerates eleven page kinds, from plain pages to search and continue-watching rows.
 */
package es.zenvivex.laligatvott.remotedata.enums

enum class PageTypeDto {
    PAGE,
    PAGECONTAINER,
    HOME ,
    HIGHLIGHTED,
    QUICKLINK,
    SEARCH,
    PAGEGROUP,
    CUSTOM,
    CUSTOM_ROUTE,
    MYCHANNEL,
    CONTINUEWATCHING
}
