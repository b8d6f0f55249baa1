/*
 * Groups five named page references, each a PageId, into one value.
 */
package app.config3

data class PageIds(
    val home: PageId,
    val channels: PageId,
    val lives: PageId,
    val customPage: PageId,
    val leaguesPage: PageId
)
