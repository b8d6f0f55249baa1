package app.mapper

import es.zenvivex.laligatvott.remotedata.dto.FreeTrialAvailableDto
import trial.FreeTrialAvailability

/**
 * Only the eligible flag is carried across.
 */
fun FreeTrialAvailableDto.toFreeTrialBO(): FreeTrialAvailability {
    return FreeTrialAvailability(
        this.eligible
    )
}
