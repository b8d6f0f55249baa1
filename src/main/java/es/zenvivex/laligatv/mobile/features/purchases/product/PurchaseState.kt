/*
 * Sealed hierarchy whose one case carries a Billing Library purchase, its product details and a
 * user together as a single value.
 */
package es.zenvivex.laligatv.mobile.features.purchases.product

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.domain.model.UserBO

sealed class PurchaseState {
    class PurchaseRequest(
        val purchase: Purchase,
        val productDetails: ProductDetails,
        val user: UserBO
    ) : PurchaseState()
}
