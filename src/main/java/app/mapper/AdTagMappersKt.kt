/*
 * Converts backend tag DTOs to domain ad tags, replacing null strings with empty ones and a null
 * category with -1. A null list maps to an empty list.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.AdTagBO
import es.zenvivex.laligatvott.remotedata.dto.backend.TagDto

fun TagDto.toAdTagBO(): AdTagBO {
    return AdTagBO(id = id.orEmpty(),
        code = code.orEmpty(),
        categoryName = categoryName.orEmpty(),
        category = category ?: -1
    )
}

fun List<TagDto>?.toAdTagBOList(): List<AdTagBO> = this
    ?.map { it.toAdTagBO() }
    ?.toList()
    .orEmpty()
