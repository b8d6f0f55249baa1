/*
 * Turns backend page DTOs into ContainerBO trees. Each page becomes a container whose subpages are
 * mapped recursively through toContainers. Its string page type and label position become domain
 * enums. Missing text becomes empty, and missing flags get fixed defaults.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.enums.PositionLabelBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.ThumbnailBO
import es.zenvivex.laligatvott.remotedata.dto.backend.PageDto

/**
 * A hidden label gives NONE before the label text is read. Matching ignores case, and any unlisted
 * text, including an empty label, falls back to MIDDLE_CENTER.
 */
fun toPositionLabel(label: String, display: Boolean): PositionLabelBO {
    if(!display)
        return  PositionLabelBO.NONE
    when(label.lowercase()){
        "top-left" -> return PositionLabelBO.TOP_LEFT
        "top-right" -> return PositionLabelBO.TOP_RIGHT
        "top-center" -> return PositionLabelBO.TOP_CENTER
        "bottom-left" -> return PositionLabelBO.BOTTOM_LEFT
        "bottom-right" -> return PositionLabelBO.BOTTOM_RIGHT
        "bottom-center" -> return PositionLabelBO.BOTTOM_CENTER
        "middle-left" -> return PositionLabelBO.MIDDLE_LEFT
        "middle-right" -> return PositionLabelBO.MIDDLE_RIGHT
        "middle_center" -> return PositionLabelBO.MIDDLE_CENTER
    }
    return PositionLabelBO.MIDDLE_CENTER
}
/**
 * Matching is exact and case-sensitive, so "home" or null gives UNKNOWN.
 */
fun toPageType(pageType: String?): PageTypeBO{
    when(pageType){
        "HOME" -> return PageTypeBO.HOME
        "PAGE" -> return PageTypeBO.PAGE
        "SEARCH" -> return PageTypeBO.SEARCH
        "PAGEGROUP" -> return PageTypeBO.PAGEGROUP
        "QUICKLINK" -> return PageTypeBO.QUICKLINK
        "HIGHLIGHTED" -> return PageTypeBO.HIGHLIGHTED
        "CUSTOM" -> return PageTypeBO.CUSTOM
        "CONTINUEWATCHING" -> return PageTypeBO.CONTINUEWATCHING
        "CUSTOM_ROUTE" -> return PageTypeBO.CUSTOM_ROUTE
        "PAGECONTAINER" -> return PageTypeBO.PAGECONTAINER
    }
    return PageTypeBO.UNKNOWN
}
/**
 * Highlighted and pagination default to false, and overlay and display default to true, so a page
 * with no display flag still gets a label position.
 */
fun PageDto.toContainer(): ContainerBO = ContainerBO(
    id = this.id,
    name = this.title.orEmpty(),
    description  = this.description.orEmpty(),
    thumbnails = ThumbnailBO(this.thumbnail.orEmpty()),
    type = when(this.subpages.isNullOrEmpty()) {
            // A page with null or empty subpages is a SECTION. A page with at least one subpage is
            // a CHANNEL.
            true -> ContainerTypeBO.SECTION
        else ->  ContainerTypeBO.CHANNEL
    },
    subContainers =  this.subpages.toContainers(),
    videos = itemList.toVideoBOList(),
    isHighLight = this.highlighted ?: false,
    pageTypeBO = toPageType(this.pageType),
    customRoute = this.customRoute.orEmpty(),
    pagination = pagination ?: false,
    overlay = overlay ?: true,
    labelPostion = toPositionLabel(this.labelPostion.orEmpty(), this.display ?: true),
)


fun List<PageDto>?.toContainers(): List<ContainerBO> =  this?.map {  it.toContainer()}?.toList().orEmpty()
