/*
 * Picks the lower-level product, and on equal levels returns the first argument.
 */
package app.subscriptions2

import es.zenvivex.laligatvott.localData.entities.Product

object CheaperProductPicker {
    fun cheaperOf(a: Product, b: Product): Product {
        return if (a.level > b.level) {
            b
        } else {
            a
        }
    }
}
