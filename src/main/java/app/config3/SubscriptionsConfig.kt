/*
 * Subscription base and config URLs, plus nullable gateways, ws URL and timeout.
 */
package app.config3

data class SubscriptionsConfig(
    val baseURL: String,
    val configURL: String,
    val paymentGateways: String?,
    val wsURL: String?,
    val wsTimeout: Long?
)
