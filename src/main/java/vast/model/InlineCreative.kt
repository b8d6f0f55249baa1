/*
 * Groups a creative's optional linear part, universal ad IDs and companion ads.
 */
package vast.model

data class InlineCreative(
    val id: String?,
    val adId: String?,
    val sequence: Int?,
    val linear: InlineLinear?,
    val universalAdId: List<UniversalAdId2>,
    val companionAds: List<CompanionAd>
)
