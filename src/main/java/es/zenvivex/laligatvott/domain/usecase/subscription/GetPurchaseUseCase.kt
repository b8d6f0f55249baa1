/*
 * Fetches purchased items and saves them as subscriptions; if none come back or the call throws,
 * the repository's purchases are refreshed instead.
 */
package es.zenvivex.laligatvott.domain.usecase.subscription

import api.repository.PurchaseRepository
import es.zenvivex.laligatvott.domain.base.UseCase

class GetPurchaseUseCase(private val subscriptionRepository: PurchaseRepository) :
    UseCase<Unit, Unit>() {
    override suspend fun useCaseFunction(input: Unit) {
        try {
            val problems = subscriptionRepository.getPurchased()
            if (problems.isNotEmpty()) subscriptionRepository.saveSubscriptions(problems)
            else subscriptionRepository.refreshPurchases()
        } catch (e: Throwable) {
            // A failure in saveSubscriptions also lands here, so refreshPurchases runs after a
            // failed save too.
            subscriptionRepository.refreshPurchases()
        }
    }
}
