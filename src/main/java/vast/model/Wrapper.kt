package vast.model

import com.bitmovin.vastclient.internal.model.AdType

/**
 * Data class representing a wrapper ad.
 *
 * @see [VastAd]
 *
 * @property id vast ad id if provided, null otherwise
 * @property conditionalAd indicates whether it's a conditional ad, null if not provided
 * @property sequence sequence number, null if not provided
 * @property adSystem see [AdSystem]
 * @property impressions see [Impression]
 * @property errors errors of the wrapper
 * @property pricing see [Pricing]
 * @property creatives all creatives of the wrapper
 * @property vastAdTagUri vast ad tag uri of the wrapper
 * @property followAdditionalWrappers indicates whether we should follow even more wrappers or not
 * @property allowMultipleAds indicates whether multiple ads are allowed for this wrapper
 * @property fallbackOnNoAd fallback on no ad flag, null if not provided
 * @property adType this indicates the type of the ad, if available
 * @property viewableImpression see [ViewableImpression]
 * @property adVerifications list of verifications
 * @property adParameters see [AdParameters]
 */
data class Wrapper(
    val id: String?,
    val conditionalAd: Boolean?,
    override val sequence: Int?,
    val adSystem: AdSystem,
    val impressions: List<Impression>,
    val errors: List<String>,
    val pricing: Pricing?,
    val creatives: List<WrapperCreative>,
    val vastAdTagUri: String,
    val followAdditionalWrappers: Boolean,
    val allowMultipleAds: Boolean,
    val fallbackOnNoAd: Boolean?,
    val adType: AdType?,
    val viewableImpression: ViewableImpression?,
    val adVerifications: List<Verification>,
    val adParameters: AdParameters?
) : VastAd
