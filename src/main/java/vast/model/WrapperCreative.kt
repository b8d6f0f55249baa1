package vast.model

/**
 * Data class representing a creative inside a wrapper.
 *
 * @property id id of this creative
 * @property adId id of the ad this creative belongs to
 * @property sequence sequence number if provided
 * @property linear linear part of this creative, see [WrapperLinear]
 * @property universalAdId universal ids of this creative
 * @property companionAds companion ads of this creative
 */
data class WrapperCreative(
    val id: String?,
    val adId: String?,
    val sequence: Int?,
    val linear: WrapperLinear?,
    val universalAdId: List<UniversalAdId>,
    val companionAds: List<CompanionAd>
)
