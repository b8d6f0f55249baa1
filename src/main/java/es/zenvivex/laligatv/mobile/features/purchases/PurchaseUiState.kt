/*
 * States a purchase screen can render. These are an enabled flag, a single name string, or Play
 * Billing product details alongside the local Product they relate to.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import com.android.billingclient.api.ProductDetails
import es.zenvivex.laligatvott.localData.entities.Product

sealed class PurchaseUiState {

    class EnabledState(
        val enable: Boolean,
    ) : PurchaseUiState()

    class MessageState(
        val name: String
    ) : PurchaseUiState()

    class ProductsState(
        val productsDetails: List<ProductDetails>,
        val product: Product
    ) : PurchaseUiState()


}
