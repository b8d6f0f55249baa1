/*
 * Groups the data shared by an ad: identity, sequence, system, pricing, tracking lists and
 * parameters; as a data class it compares and copies by these eleven values.
 */
package vast

import com.bitmovin.vastclient.internal.model.AdType
import vast.model.AdParameters
import vast.model.AdSystem2
import vast.model.Pricing2
import vast.model.ViewableImpression

data class CommonAdData(
    val id: String?,
    val conditionalAd: Boolean?,
    val sequence: Int?,
    val adSystem: AdSystem2,
    val errors: List<*>,
    val pricing: Pricing2?,
    val impressions: List<*>,
    val adType: AdType?,
    val viewableImpression: ViewableImpression?,
    val adVerifications: List<*>,
    val adParameters: AdParameters?
)
