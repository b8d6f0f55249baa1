/*
 * Starts a purchase: fetches in-app product details for input.productSku, passes them with the
 * user and free-trial fields to purchaseSubscription, and returns the details with the first
 * returned purchase.
 */
package es.zenvivex.laligatvott.billing.usecase

import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.billing.base.UseCase
import billing.facade.BillingFacade
import app.billing.usecase.LaunchProductPurchaseInput
import app.billing.usecase.LaunchProductPurchaseOutput

class LaunchProductPurchaseUseCase(
    private val billingRepository: BillingFacade,
) : UseCase<LaunchProductPurchaseInput, LaunchProductPurchaseOutput>() {
    override suspend fun process(input: LaunchProductPurchaseInput): LaunchProductPurchaseOutput {
        val productDetails = billingRepository.getInAppProduct(input.productSku)
        // If the lookup returned null, productDetails!! throws before purchaseSubscription runs.
        val purchases: List<Purchase> =
            billingRepository.purchaseSubscription(
                input.userId,
                productDetails!!,
                input.freeTrialAvailable,
                input.freeTrialId,
            )

        // first() throws NoSuchElementException on an empty purchase list.
        return LaunchProductPurchaseOutput(
            productDetails,
            purchases.first(),
        )
    }
}
