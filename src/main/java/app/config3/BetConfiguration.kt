package app.config3

/**
 * Holds only the sellatix broadcaster config; no other fields exist here.
 */
data class BetConfiguration(
    val sellatix: BroadcasterConfig
)
