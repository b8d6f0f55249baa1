/*
 * Pairs a title and section type with its list of sub-section containers.
 */
package app.model

import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.SectionTypeBO

data class Section(
    val subSections: List<ContainerBO>,
    val title: String,
    val type: SectionTypeBO
)
