/*
 * Holds a purchase event's action, label, transaction ID and category ID; only errorDescription
 * may be null.
 */
package analytics2

data class PurchaseEventAnalytics(
    val action: String,
    val label: String,
    val transactionId: String,
    val categoryId: String,
    val errorDescription: String?
)
