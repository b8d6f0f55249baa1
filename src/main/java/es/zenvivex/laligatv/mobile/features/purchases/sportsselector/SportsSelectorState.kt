/*
 * Closed set of selector states where only ProductSelected and ProductConfirmed carry a Product,
 * so a `when` expression over them needs no else branch.
 */
package es.zenvivex.laligatv.mobile.features.purchases.sportsselector

import es.zenvivex.laligatvott.localData.entities.Product

sealed class SportsSelectorState {
    object Idle : SportsSelectorState()
    class ProductSelected(val product: Product) : SportsSelectorState()
    class ProductConfirmed(val product: Product) : SportsSelectorState()
    object Dismissed : SportsSelectorState()
}
