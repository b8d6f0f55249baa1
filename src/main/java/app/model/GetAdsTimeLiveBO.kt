/*
 * Pairs an AdsTimeLivesBO value with an integer time in one immutable record.
 */
package app.model

import es.zenvivex.laligatvott.domain.model.AdsTimeLivesBO

data class GetAdsTimeLive(
    val adsTimeLive: AdsTimeLivesBO,
    val time: Int
)
