package app.mapper

import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelPageDto

/**
 * A missing pagination flag counts as false; the first argument (the id) is always an empty string.
 */
fun MyChannelPageDto.toContainer(): ContainerBO {
    return ContainerBO(
        "",
        name = title.orEmpty(),
        videos = itemList.toVideoBOList(),
        pagination = pagination ?: false,
        type = ContainerTypeBO.SECTION
    )
}
