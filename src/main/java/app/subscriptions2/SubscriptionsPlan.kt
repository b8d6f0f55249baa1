/*
 * Holds the offered products and the index of the recommended one.
 */
package app.subscriptions2

import es.zenvivex.laligatvott.localData.entities.Product

data class SubscriptionsPlan(
    val subscriptions: List<Product>,
    val recommended: Int
)
