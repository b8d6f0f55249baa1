/*
 * Purchase details as strings plus an isProd flag; every field has a default, so it can be built
 * with no arguments.
 */
package analytics2

/**
 * Defaults are false or empty strings, except category, which is in-app.
 */
data class PurchaseAnalytics(
    val isProd: Boolean = false,
    val clientId: String = "",
    val amount: String = "",
    val currency: String = "",
    val productId: String = "",
    val team: String = "",
    val sport: String = "",
    val league: String = "",
    val nameProduct: String = "",
    val frequency: String = "",
    val category: String = "in-app",
    val productName: String = "",
)
