package es.zenvivex.laligatvott.billing.usecase

import es.zenvivex.laligatvott.billing.base.UseCase
import es.zenvivex.laligatvott.billing.exception.BillingErrorType
import es.zenvivex.laligatvott.billing.exception.BillingException
import billing.facade.BillingFacade

class ConsumeProductsUseCase(
    private val billingRepository: BillingFacade,
) : UseCase<Unit, Unit>() {
    override suspend fun process(input: Unit) {
        val tokens = billingRepository.getPurchases().map { it.purchaseToken }

        // Every token is consumed even if an earlier one fails; a single failure is reported at the end.
        val hasExceptions = tokens.fold(false) { failed, token ->
            try {
                billingRepository.consumePurchase(token)
                failed
            } catch (ex: BillingException) {
                failed || true
            }
        }

        // With no purchases nothing is consumed and nothing is thrown.
        if (hasExceptions) {
            // Carries no message or cause from the individual failures.
            throw BillingException(errorType = BillingErrorType.BILLING)
        }
    }
}
