/*
 * Passes a PurchaseInfoBO to PurchaseRepository.createPurchase and returns the string that call
 * produces.
 */
package app.subscription.usecase

import api.repository.PurchaseRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO

class ProcessPurchaseUseCase(private val subscriptionRepository: PurchaseRepository) : UseCase<PurchaseInfoBO, String>() {

    override suspend fun useCaseFunction(input: PurchaseInfoBO): String {
        return subscriptionRepository.createPurchase(input)
    }
}
