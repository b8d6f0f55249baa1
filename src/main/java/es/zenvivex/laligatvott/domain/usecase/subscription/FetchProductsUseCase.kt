/*
 * Fetches products from the repository and saves them; if the list comes back empty or anything
 * throws, stored purchases are cleared instead.
 */
package es.zenvivex.laligatvott.domain.usecase.subscription

import api.repository.PurchaseRepository
import es.zenvivex.laligatvott.domain.base.UseCase

class FetchProductsUseCase(private val subscriptionRepository: PurchaseRepository) :
    UseCase<Unit, Unit>() {
    override suspend fun useCaseFunction(input: Unit) {
        try {
            val problems = subscriptionRepository.getProducts()
            if (problems.isNotEmpty()) subscriptionRepository.saveProducts(problems)
            else subscriptionRepository.clearPurchases()
        } catch (e: Throwable) {
            // A failure in saveProducts also lands here, so a failed save still ends with
            // purchases cleared.
            subscriptionRepository.clearPurchases()
        }
    }
}
