/*
 * Derives whether a Product has a description and its display name, preferring the localized name
 * over title.
 */
package app.ui2

import app.extensions2.getLocalizedEntityText
import es.zenvivex.laligatvott.localData.entities.Product

fun Product.hasDescription(): Boolean {
    return mainProductId.isNotEmpty()
}


fun Product.displayName(): String {
    return name.getLocalizedEntityText()?.takeIf { it.isNotEmpty() } ?: title
}
