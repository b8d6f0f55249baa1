/*
 * Copies a DurationBO's start and end into a local Duration entity.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.DurationBO
import es.zenvivex.laligatvott.localData.entities.Duration

fun DurationBO.toDurationEntity(): Duration {
    return Duration(
        this.start,
        this.end
    )
}
