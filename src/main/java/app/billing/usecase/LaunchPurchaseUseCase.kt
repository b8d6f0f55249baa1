/*
 * Hands the given Activity to the facade's launchPurchaseFlow; no product or user data is passed
 * in, and nothing is returned.
 */
package app.billing.usecase

import android.app.Activity
import billing.facade.BillingFacade
import es.zenvivex.laligatvott.billing.base.UseCase

class LaunchPurchaseUseCase(private val billingRepository: BillingFacade) : UseCase<Activity, Unit>() {
    override suspend fun process(input: Activity) {
        billingRepository.launchPurchaseFlow(input)
    }
}
