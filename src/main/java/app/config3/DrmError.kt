/*
 * Retry count and wait seconds, each defaulting to -1 when omitted.
 */
package app.config3

data class DrmError(
    val retries: Int = -1,
    val waitingSeconds: Int = -1
)
