/*
 * Copies id and time between the domain AdsTimeLivesBO and the local AdsTimeLives entity in both
 * directions, with no defaults applied.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.AdsTimeLivesBO
import es.zenvivex.laligatvott.localData.entities.AdsTimeLives

fun AdsTimeLivesBO.toAdsTimeLives(): AdsTimeLives = AdsTimeLives(
    id = this.id,
    time = this.time
)

fun AdsTimeLives.toAdsTimeLivesBO(): AdsTimeLivesBO = AdsTimeLivesBO(
    id = this.id,
    time = this.time
)
