/*
 * Looks up a subscription product by the given identifier and returns the text from its
 * formattedPrice extension.
 */
package es.zenvivex.laligatvott.billing.usecase

import es.zenvivex.laligatvott.billing.base.UseCase
import billing.facade.BillingFacade
import app.util2.formattedPrice

class GetSubscriptionPriceUseCase(
    private val billingRepository: BillingFacade,
) : UseCase<String, String>() {
    override suspend fun process(input: String): String {
        // A missing product makes !! throw NullPointerException before any formatting.
        return billingRepository.getSubscriptionProduct(input)!!.formattedPrice()
    }
}
