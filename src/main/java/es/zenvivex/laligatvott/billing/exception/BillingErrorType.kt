/*
 * Categorises billing failures, keeping a cancelled purchase apart from billing and unexpected
 * errors.
 */
package es.zenvivex.laligatvott.billing.exception

enum class BillingErrorType {
    UNEXPECTED,
    BILLING,
    PURCHASE_CANCEL,
}
