/*
 * Result of loading products. Four payload-free singleton states, plus ProductsLoaded, which
 * carries the loaded Product list.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import es.zenvivex.laligatvott.localData.entities.Product

sealed class ProductsResult {

    object LoadingState : ProductsResult()

    object EmptyState : ProductsResult()

    object ErrorState : ProductsResult()

    object IdleState : ProductsResult()

    class ProductsLoaded(
        val products: List<Product>,
    ) : ProductsResult()
}
