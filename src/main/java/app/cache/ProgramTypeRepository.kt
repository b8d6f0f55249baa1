/*
 * Holds one shared, mutable list of program types that starts empty.
 */
package app.cache

import collections.CollectionUtils
import es.zenvivex.laligatvott.remotedata.dto.backend.ProgramTypeDto

object ProgramTypeRepository {
    var programTypes: List<ProgramTypeDto> = CollectionUtils.emptyList()
}
