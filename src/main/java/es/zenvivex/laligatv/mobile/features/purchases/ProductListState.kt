/*
 * Marks the product list as either still loading or empty.
 */
package es.zenvivex.laligatv.mobile.features.purchases

sealed class ProductListState {
    object ProductListLoading : ProductListState()

    object ProductListEmpty : ProductListState()
}
