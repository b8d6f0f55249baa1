/*
 * Holds one page's id, path and localized name, compared by value.
 */
package app.config3

import es.zenvivex.laligatvott.localData.entities.LocalizedString

data class PageId(
    val id: String,
    val path:String,
    val name: LocalizedString
)
