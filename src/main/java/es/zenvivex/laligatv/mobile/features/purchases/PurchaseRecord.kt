package es.zenvivex.laligatv.mobile.features.purchases

import billing.ProductDetailsInfo
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.domain.model.UserBO

/**
 * Groups a billing Purchase with its product details and user.
 */
sealed class PurchaseRecord {
    class PurchaseData(
        val purchase: Purchase,
        val productDetails: ProductDetailsInfo,
        val user: UserBO
    ): PurchaseRecord()
}
