/*
 * Ends the billing facade's connection through endConnection; takes no real input and returns
 * nothing.
 */
package app.billing.usecase

import billing.facade.BillingFacade
import es.zenvivex.laligatvott.billing.base.UseCase

class DisconnectBillingUseCase(private val billingRepository: BillingFacade) : UseCase<Unit, Unit>() {
    override suspend fun process(input: Unit) {
        billingRepository.endConnection()
    }
}
