/*
 * Looks up an in-app product by the given identifier and returns its subscriptionLabel text.
 */
package es.zenvivex.laligatvott.billing.usecase

import es.zenvivex.laligatvott.billing.base.UseCase
import billing.facade.BillingFacade
import app.util2.subscriptionLabel

class GetProductPriceUseCase(
    private val billingRepository: BillingFacade,
) : UseCase<String, String>() {
    override suspend fun process(input: String): String {
        // The !! operator throws NullPointerException when no product is found.
        return billingRepository.getInAppProduct(input)!!.subscriptionLabel()
    }
}
