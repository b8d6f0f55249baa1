/*
 * Classifies a container for display, where a container with no videos counts as empty only when
 * it is not the configured channels page.
 */
package app.extensions2

import app.config4.ConfigStore
import app.container.getTitleString
import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO

fun ContainerBO.isStandardContainer(): Boolean {
    return !isEmptyAndNotDefault() &&
            pageTypeBO != PageTypeBO.HIGHLIGHTED &&
            pageTypeBO != PageTypeBO.CUSTOM
}

fun ContainerBO.isEmptyAndNotDefault(): Boolean {
    return videos.isEmpty() && id != ConfigStore.channelsPageId
}

fun ContainerBO.hasDisplayableName(): Boolean {
    // Section containers never show a name, even when their title is non-empty.
    val isSpecialType  = type == ContainerTypeBO.SECTION
    return !isSpecialType && getTitleString().isNotEmpty()
}
