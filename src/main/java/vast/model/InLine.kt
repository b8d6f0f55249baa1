/*
 * Models an inline ad: a required ad system and title, nullable optional elements, and lists of
 * errors, impressions, creatives and verifications.
 */
package vast.model

import com.bitmovin.vastclient.internal.model.AdType

data class InLine(
    val id: String?,
    val conditionalAd: Boolean?,
    override val sequence: Int?,
    val adSystem: AdSystem2,
    val errors: List<String>,
    val pricing: Pricing2?,
    val impressions: List<Impression>,
    val creatives: List<InlineCreative>,
    val adTitle: String,
    val description: String?,
    val adType: AdType?,
    val viewableImpression: ViewableImpression?,
    val adVerifications: List<Verification>,
    val adServingId: String?,
    val advertiser: Advertiser2?,
    val expires: Int?,
    val adParameters: AdParameters?
) : VastAd
