/*
 * Exception that carries a billing error category, defaulting to UNEXPECTED.
 */
package es.zenvivex.laligatvott.billing.exception

open class BillingException(
    val errorType: BillingErrorType = BillingErrorType.UNEXPECTED,
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause)
