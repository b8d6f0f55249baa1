package app.config3

/**
 * Holds the enabled switch, broadcaster name and environment string for Sellatix.
 */
data class BroadcasterConfig(
    val enabled: Boolean,
    val broadcasterName: String,
    val env: String
)
