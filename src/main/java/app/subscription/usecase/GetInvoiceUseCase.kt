/*
 * Fetches an invoice stream for the given string input by delegating to
 * PurchaseRepository.getInvoice.
 */
package app.subscription.usecase

import api.repository.PurchaseRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import java.io.InputStream

class GetInvoiceUseCase (private val subscriptionRepository: PurchaseRepository) : UseCase<String, InputStream>() {

    override suspend fun useCaseFunction(input: String): InputStream {
        return subscriptionRepository.getInvoice(input)
    }
}
