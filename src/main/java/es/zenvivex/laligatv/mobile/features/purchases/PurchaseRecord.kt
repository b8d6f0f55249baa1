/*
 * Bundles a Play Billing Purchase with its ProductDetails and a UserBO. PurchaseData is the only
 * subtype.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.domain.model.UserBO

sealed class PurchaseRecord {
    class PurchaseData(
        val purchase: Purchase,
        val productDetails: ProductDetails,
        val user: UserBO
    ): PurchaseRecord()
}
