/*
 * Describes a serializable container tree in which each container may nest subContainers and list
 * videos. Defaults supply the type, page type, overlay flag and label position when none is given.
 */
package es.zenvivex.laligatvott.domain.model

import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.enums.PositionLabelBO
import java.io.Serializable

data class ContainerBO(
    val id: String,
    val name: String = "",
    val description: String = "",
    val thumbnails: ThumbnailBO = ThumbnailBO(""),
    val type: ContainerTypeBO = ContainerTypeBO.CHANNEL,
    var subContainers: List<ContainerBO> = emptyList(),
    var videos: List<VideoBO> = arrayListOf(),
    val isHighLight: Boolean = false,
    val pageTypeBO: PageTypeBO = PageTypeBO.PAGE,
    val customRoute: String = "",
    val pagination: Boolean = false,
    val overlay: Boolean = true,
    val labelPostion: PositionLabelBO = PositionLabelBO.MIDDLE_CENTER
) : Serializable
