/*
 * Returns the purchase list from PurchaseRepository.getPurchaseInfos. The Unit input carries no
 * data and is ignored.
 */
package app.subscription.usecase

import api.repository.PurchaseRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO

class GetPurchasesUseCase(private val subscriptionRepository: PurchaseRepository) : UseCase<Unit, List<PurchaseInfoBO>>() {

    override suspend fun useCaseFunction(input: Unit): List<PurchaseInfoBO> {
        return subscriptionRepository.getPurchaseInfos()
    }
}
