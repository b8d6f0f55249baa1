/*
 * Passes the input string unchanged to the billing facade's consumePurchase and returns nothing.
 */
package app.billing.usecase

import billing.facade.BillingFacade
import es.zenvivex.laligatvott.billing.base.UseCase

class ConsumePurchaseUseCase(private val billingRepository: BillingFacade) : UseCase<String, Unit>() {
    override suspend fun process(input: String) {
        billingRepository.consumePurchase(input)
    }
}
