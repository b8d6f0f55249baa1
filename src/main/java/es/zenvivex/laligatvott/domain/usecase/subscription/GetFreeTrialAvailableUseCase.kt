/*
 * Asks the repository about free-trial eligibility for the given input and returns only the
 * eligible flag from its reply.
 */
package es.zenvivex.laligatvott.domain.usecase.subscription

import api.repository.PurchaseRepository
import es.zenvivex.laligatvott.domain.base.UseCase

class GetFreeTrialAvailableUseCase(private val subscriptionRepository: PurchaseRepository) :
    UseCase<String, Boolean>() {
    override suspend fun useCaseFunction(input: String): Boolean {
        return subscriptionRepository.getFreeTrialAvailable(input).eligible
    }
}
