/*
 * Wraps the DTO's eligible flag in a FreeTrialAvailableBO for the domain.
 */
package app.mapper

import es.zenvivex.laligatvott.remotedata.dto.FreeTrialAvailableDto
import trial.FreeTrialAvailableBO

fun FreeTrialAvailableDto.toFreeTrialBO(): FreeTrialAvailableBO {
    return FreeTrialAvailableBO(
        this.eligible
    )
}
