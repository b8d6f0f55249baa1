/*
 * Wraps a product list in a plan that recommends its lowest-level product.
 */
package app.subscriptions2

import es.zenvivex.laligatvott.localData.entities.Product

private fun indexOfCheapest(products: List<Product>): Int {
    // Throws on an empty list, and on equal levels the earliest product wins.
    val cheapest = products.reduce(CheaperProductPicker::cheaperOf)
    return products.indexOf(cheapest)
}

fun List<Product>.toSubscriptionsPlan() = SubscriptionsPlan(
    subscriptions = this,
    recommended = indexOfCheapest(this)
)
