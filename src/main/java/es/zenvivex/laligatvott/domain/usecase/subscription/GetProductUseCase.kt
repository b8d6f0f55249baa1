/*
 * Looks up one product by id and returns the repository's nullable Product2 result unchanged, so
 * callers must handle null.
 */
package es.zenvivex.laligatvott.domain.usecase.subscription

import api.repository.PurchaseRepository
import app.model.Product2
import es.zenvivex.laligatvott.domain.base.UseCase

class GetProductUseCase(private val subscriptionRepository: PurchaseRepository) :
    UseCase<String, Product2?>() {
    override suspend fun useCaseFunction(input: String): Product2? {
        return subscriptionRepository.getProductById(input)
    }
}
