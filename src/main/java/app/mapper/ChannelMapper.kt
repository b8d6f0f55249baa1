/*
 * Builds a channel from its backend DTO, resolving each subsection's custom route through a map of
 * pages supplied by the caller. A subsection whose route is absent from the map, points to a null
 * page or yields no videos is dropped. A section left with no subsections is then dropped as well,
 * so each section kept holds at least one container.
 */
package app.mapper

import app.model.MyChannel
import app.model.Section
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.SectionTypeBO
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelDto
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelPageDto
import es.zenvivex.laligatvott.remotedata.dto.backend.SectionDto
import es.zenvivex.laligatvott.remotedata.dto.backend.SubSectionDto

// Only custom routes that resolve to a page with videos produce a container.
fun SubSectionDto.toContainer(customRoutesMap: Map<String, MyChannelPageDto?>) : ContainerBO? =
    customRoutesMap[customRoute]?.toContainer()?.let {
        // The page is converted first, so the check is made on the converted video list.
        if (it.videos.isNotEmpty()) {
            it
        } else {
            null
        }
    }

fun MyChannelDto.toChannel(customRoutesMap: Map<String, MyChannelPageDto?>) =
    MyChannel(
        description = description.orEmpty(),
        pageType = pageType.orEmpty(),
        sections = sections.mapNotNull {
            // The section is fully built before the filter, so emptiness reflects the subsections
            // that survived route lookup.
            it.toSection(customRoutesMap).let { section ->
                if (section.subSections.isNotEmpty()) section else null
            }
        },
        thumbnail = thumbnail.orEmpty(),
        title = title.orEmpty(),
        type = type.orEmpty()
    )

/**
 * This keeps a section even when all its subsections were dropped; only toChannel removes it.
 */
fun SectionDto.toSection(customRoutesMap: Map<String, MyChannelPageDto?>) =
    Section(
        subSections = subSections.mapNotNull { it.toContainer(customRoutesMap) },
        title = title.orEmpty(),
        type = type.toSectionType()
    )

/**
 * The match is exact and case-sensitive, so null or "ppv" gives UNKNOWN.
 */
fun String?.toSectionType(): SectionTypeBO =
    when (this) {
        "PPV" -> SectionTypeBO.PPV
        "SUBSCRIPTION" -> SectionTypeBO.SUBSCRIPTION
        else -> SectionTypeBO.UNKNOWN
    }
