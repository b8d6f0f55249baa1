package vast.model

/**
 * Interface for all ad types.
 * Marker for all ads.
 *
 * @property sequence sequence number if provided, null otherwise.
 */
sealed interface VastAd {
    /**
     * Sealed, so a when over VastAd types can be exhaustive.
     */
    val sequence: Int?
}
