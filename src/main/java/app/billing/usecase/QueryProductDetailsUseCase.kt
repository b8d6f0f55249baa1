/*
 * Looks up ProductDetails for the input strings through the facade's getSubscriptionProducts and
 * returns the facade's list as it is.
 */
package app.billing.usecase

import billing.facade.BillingFacade
import es.zenvivex.laligatvott.billing.base.UseCase
import com.android.billingclient.api.ProductDetails

class QueryProductDetailsUseCase(private val billingRepository: BillingFacade) :
    UseCase<List<String>, List<ProductDetails>>() {

    override suspend fun process(input: List<String>): List<ProductDetails> {
        return billingRepository.getSubscriptionProducts(input)
    }
}
