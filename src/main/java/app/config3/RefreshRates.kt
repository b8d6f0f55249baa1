/*
 * Immutable intervals: three refresh or check periods in seconds, one in days.
 */
package app.config3

data class RefreshRates(
    val homeRefreshSeconds: Int,
    val configRefreshSeconds: Int,
    val checkServiceSeconds: Int,
    val configForceDays: Int
)
