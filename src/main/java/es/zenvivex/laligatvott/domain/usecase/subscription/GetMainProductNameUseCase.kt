/*
 * Returns the title of the first product group containing a product whose id equals the input, or
 * an empty string when no group matches.
 */
package es.zenvivex.laligatvott.domain.usecase.subscription

import api.repository.PurchaseRepository
import es.zenvivex.laligatvott.domain.base.UseCase

class GetMainProductNameUseCase(private val subscriptionRepository: PurchaseRepository) :
    UseCase<String, String>() {

    override suspend fun useCaseFunction(input: String): String {
        // Groups with empty product lists are dropped before the search.
        return subscriptionRepository.getAvailableProducts().filter { it.products.isNotEmpty() }
            .firstOrNull { product ->
                product.products.any { it.id == input }
            }?.title.orEmpty()
    }

}
