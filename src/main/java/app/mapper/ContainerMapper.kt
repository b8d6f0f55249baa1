/*
 * Turns business-layer containers into local-storage entities, recursing through nested
 * sub-containers and handing their videos to VideoMapper. toContainer builds each entity field by
 * field and converts the type and page-type enums with the extension functions here. toContainers
 * calls toContainer on each item, which calls toContainers again on that item's subContainers, so
 * the depth of nesting sets the depth of recursion.
 */
package app.mapper

import app.mapper.VideoMapper.toVideos
import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.localData.entities.Container
import es.zenvivex.laligatvott.localData.entities.Thumbnail
import es.zenvivex.laligatvott.localData.enums.ContainerType
import es.zenvivex.laligatvott.localData.enums.PageType

object ContainerMapper {
    fun ContainerTypeBO.toContainerType(): ContainerType {
        return when (this) {
            // Only SECTION keeps its identity; every other container type is stored as CHANNEL.
            ContainerTypeBO.SECTION -> ContainerType.SECTION
            else -> ContainerType.CHANNEL
        }
    }

    /**
     * The thumbnail entity gets the string form of the whole thumbnails value, not one chosen
     * size.
     */
    fun ContainerBO.toContainer(): Container {
        return Container(
            this.id,
            this.name,
            this.description,
            Thumbnail(this.thumbnails.toString()),
            this.type.toContainerType(),
            this.subContainers.toContainers(),
            this.videos.toVideos(),
            this.isHighLight,
            this.pageTypeBO.toPageType(),
            this.customRoute,
            this.pagination,
            this.overlay
        )
    }

    fun List<ContainerBO>.toContainers(): List<Container> {
        return this.map { it.toContainer() }.toList()
    }
    fun PageTypeBO.toPageType(): PageType {
        // This when has no else branch, so every PageTypeBO value is listed and a new value needs
        // its own branch here.
        return when (this) {
            PageTypeBO.HIGHLIGHTED -> PageType.HIGHLIGHTED
            PageTypeBO.HOME -> PageType.HOME
            PageTypeBO.CONTINUEWATCHING -> PageType.CONTINUEWATCHING
            PageTypeBO.PAGE -> PageType.PAGE
            PageTypeBO.PAGECONTAINER -> PageType.PAGECONTAINER
            PageTypeBO.QUICKLINK -> PageType.QUICKLINK
            PageTypeBO.SEARCH -> PageType.SEARCH
            PageTypeBO.PAGEGROUP -> PageType.PAGEGROUP
            PageTypeBO.CUSTOM -> PageType.CUSTOM
            PageTypeBO.CUSTOM_ROUTE -> PageType.CUSTOM_ROUTE
            PageTypeBO.UNKNOWN -> PageType.UNKNOWN
        }
    }

}
