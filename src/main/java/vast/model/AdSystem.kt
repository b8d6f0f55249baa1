package vast.model

/**
 * Data class representing the ad system.
 *
 * @property name name of the ad system
 * @property version version of the ad system if provided
 */
data class AdSystem(
    val name: String,
    val version: String?
)
