/*
 * Holds a creative's identifiers, sequence and companion ads; compares by identity only.
 */
package vast

class Creative2(
    val adId: String?,
    val apiFramework: String?,
    val sequence: Int?,
    val universalAdId: List<*>,
    val companionAds: List<*>
)
