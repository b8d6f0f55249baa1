package vast.model

/**
 * Data class representing the advertiser.
 *
 * @property id id of the advertiser if provided
 * @property name name of the advertiser
 */
data class Advertiser(
    val id: String?,
    val name: String
)
