/*
 * Converts local Container entities into domain ContainerBO objects, together with their nested
 * sub-containers and videos. toContainerBo copies each field and maps the page and container type
 * enums through the two helpers. It converts subContainers by calling toContainerBos again, which
 * maps each child, and it hands videos to toVideoBos.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.ThumbnailBO
import es.zenvivex.laligatvott.localData.entities.Container
import es.zenvivex.laligatvott.localData.enums.ContainerType
import es.zenvivex.laligatvott.localData.enums.PageType

/**
 * Any value other than SECTION, including a ContainerType added later, becomes CHANNEL.
 */
private fun toContainerTypeBo(type: ContainerType): ContainerTypeBO {
    return if (type == ContainerType.SECTION) ContainerTypeBO.SECTION else ContainerTypeBO.CHANNEL
}

/**
 * Conversion recurses through every level of subContainers, and a null landscape thumbnail becomes
 * an empty string.
 */
fun Container.toContainerBo(): ContainerBO {
    return ContainerBO(
        customRoute = this.customRoute,
        description = this.description,
        isHighLight = this.isHighLight,
        id = this.id,
        overlay = this.overlay,
        name = name,
        pageTypeBO = toPageTypeBo(this.pageType),
        pagination = this.pagination,
        subContainers = this.subContainers.toContainerBos(),
        thumbnails = ThumbnailBO(landscape = this.thumbnails.landscape.orEmpty()),
        type = toContainerTypeBo(this.type),
        videos = this.videos.toVideoBos()
    )
}

fun List<Container>.toContainerBos(): List<ContainerBO> = map { it.toContainerBo() }

/**
 * The when has no else branch, so it must stay exhaustive; adding a PageType value stops
 * compilation until a matching branch is added here.
 */
fun toPageTypeBo(pageType: PageType): PageTypeBO{
    return when(pageType){
        PageType.UNKNOWN -> PageTypeBO.UNKNOWN
        PageType.PAGE -> PageTypeBO.PAGE
        PageType.PAGECONTAINER -> PageTypeBO.PAGECONTAINER
        PageType.HOME -> PageTypeBO.HOME
        PageType.HIGHLIGHTED -> PageTypeBO.HIGHLIGHTED
        PageType.QUICKLINK -> PageTypeBO.QUICKLINK
        PageType.SEARCH -> PageTypeBO.SEARCH
        PageType.PAGEGROUP -> PageTypeBO.PAGEGROUP
        PageType.CUSTOM -> PageTypeBO.CUSTOM
        PageType.CUSTOM_ROUTE -> PageTypeBO.CUSTOM_ROUTE
        PageType.CONTINUEWATCHING -> PageTypeBO.CONTINUEWATCHING
    }
}
