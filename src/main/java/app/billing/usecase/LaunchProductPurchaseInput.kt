/*
 * Groups a user id, a product SKU, a free-trial flag and a nullable trial id.
 */
package app.billing.usecase

data class LaunchProductPurchaseInput(
    val userId: String,
    val productSku: String,
    val freeTrialAvailable: Boolean,
    val freeTrialId: String?
)
