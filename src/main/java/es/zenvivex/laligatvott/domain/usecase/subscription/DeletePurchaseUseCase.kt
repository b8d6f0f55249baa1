/*
 * Deletes a purchase by passing the input string straight to the purchase repository and returning
 * its Unit result.
 */
package es.zenvivex.laligatvott.domain.usecase.subscription

import api.repository.PurchaseRepository
import es.zenvivex.laligatvott.domain.base.UseCase

class DeletePurchaseUseCase(private val subscriptionRepository: PurchaseRepository) :
    UseCase<String, Unit>() {
    override suspend fun useCaseFunction(input: String) {
        return subscriptionRepository.deletePurchase(input)
    }

}
