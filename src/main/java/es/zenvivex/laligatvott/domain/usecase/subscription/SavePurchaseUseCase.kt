/*
 * Passes the given purchase info to the purchase repository's cancelPurchase call through the
 * shared UseCase base, returning nothing and doing no checks of its own.
 */
package es.zenvivex.laligatvott.domain.usecase.subscription

import api.repository.PurchaseRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO

class SavePurchaseUseCase(private val subscriptionRepository: PurchaseRepository) :
    UseCase<PurchaseInfoBO, Unit>() {

    override suspend fun useCaseFunction(input: PurchaseInfoBO) {
        subscriptionRepository.cancelPurchase(input)
    }
}
