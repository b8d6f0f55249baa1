/*
 * Unpacks a LaunchSubscriptionPurchaseInput into the facade's purchaseSubscription call and
 * returns its purchase list unchanged, which may be null.
 */
package app.billing.usecase

import billing.facade.BillingFacade
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.billing.base.UseCase

class LaunchSubscriptionPurchaseUseCase(private val billingRepository: BillingFacade) :
    UseCase<LaunchSubscriptionPurchaseInput, List<Purchase>?>() {

    override suspend fun process(input: LaunchSubscriptionPurchaseInput): List<Purchase>? {
        // Fields are passed positionally, in the input's declared order.
        return billingRepository.purchaseSubscription(input.userId, input.productDetails, input.freeTrialAvailable, input.freeTrialId)
    }

}
