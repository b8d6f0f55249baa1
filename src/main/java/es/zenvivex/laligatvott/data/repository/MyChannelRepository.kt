/*
 * Builds a MyChannel from the backend's channel description, optionally adding a page for each
 * subsection route. getCategories loads the channel, then branches on hasProducts. With products,
 * resolveCustomRoutes fills route placeholders and may multiply or drop subsections.
 * fetchAllSubsectionsAsync then requests each resolved route, and toChannel receives the resulting
 * route-to-page map. A failed page request gives a null page instead of an exception.
 */
package es.zenvivex.laligatvott.data.repository

import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelDto
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelPageDto
import es.zenvivex.laligatvott.remotedata.dto.backend.SubSectionDto
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.mapper.toChannel
import app.model.CategoryBO
import app.model.MyChannel
import api.repository.CategoryRepository

/**
 * The backend is only asked for the channel in defaultLanguage; the other getCategories arguments
 * only shape the routes.
 */
class MyChannelRepository(
    private val backendDataSource: IBackendDataSource,
    private val defaultLanguage: String
) : CategoryRepository {
    override suspend fun getCategories(
        fanId: String,
        country: String,
        productId: String,
        categoryType: String?,
        categories: List<CategoryBO>,
        hasProducts: Boolean
    ): MyChannel {
        // The channel is fetched in both branches; only the page lookups depend on hasProducts.
        val myChannelDomain = backendDataSource.getMyChannel(defaultLanguage)
        return if (!hasProducts) {
            // An empty map means toChannel gets no subsection pages at all.
            myChannelDomain.toChannel(mapOf())
        } else {
            val myChannel = myChannelDomain.resolveCustomRoutes(
                fanId,
                country,
                productId,
                categoryType,
                categories
            )
            // Keys are the resolved routes without the "api" prefix; if two subsections share a
            // route, toMap keeps the last page.
            val map = fetchAllSubsectionsAsync(myChannel).toMap()
            myChannel.toChannel(map)
        }
    }

    /**
     * Deferreds are gathered section by section, and awaitAll returns results in that same order.
     */
    private suspend fun fetchAllSubsectionsAsync(myChannel: MyChannelDto): List<Pair<String, MyChannelPageDto?>> {
        val deferredResponses = mutableListOf<Deferred<Pair<String, MyChannelPageDto?>>>()

        for (sectionDto in myChannel.sections) {
            val deferredSubSectionsResponses = sectionDto.subSections.map { subSectionDto ->
                mapToDeferredCustomRoute(subSectionDto)
            }
            deferredResponses += deferredSubSectionsResponses
        }
        return deferredResponses.awaitAll()
    }

    private suspend fun mapToDeferredCustomRoute(subSectionDto: SubSectionDto) = coroutineScope {
        // A missing route becomes empty, so the request path is just "api" and the map key is "".
        val route = subSectionDto.customRoute ?: ""
        async {
            // runCatching plus getOrNull turns any thrown failure into a null page for this route,
            // so one bad route does not abort the others.
            val result = runCatching {
                backendDataSource.getMychannelCustomRoute("api$route")
            }
            route to result.getOrNull()
        }
    }

    // Fills the placeholders of each subsection route depending on the section and subsection types
    private fun MyChannelDto.resolveCustomRoutes(
        fanId: String,
        country: String,
        productId: String,
        categoryType: String?,
        categories: List<CategoryBO>
    ): MyChannelDto {
        return copy(
            sections = sections.map { section ->
                section.copy(
                    subSections = section.subSections.flatMap { subSection ->
                        val isPPV = section.type?.uppercase() == "PPV"
                        val isSubscription = section.type?.uppercase() == "SUBSCRIPTION"
                        val isValidSubsection = subSection.type?.uppercase() == "SUBSCRIPTION"
                        // PPV subsections keep their section's order and only get {fanId} and
                        // {COUNTRY} filled.
                        if (isPPV) {
                            listOf(
                                subSection.copy(
                                    customRoute = subSection.customRoute
                                        .orEmpty()
                                        .replace("{fanId}", fanId)
                                        .replace("{COUNTRY}", country)
                                )
                            )
                        } else if (isSubscription && isValidSubsection && categoryType == null) {
                            // Produces one subsection per category. For example,
                            // "/s/{COUNTRY}/{productId}/{categoryId}" with categories a and b
                            // gives two routes ending "/a" and "/b". An empty list drops the
                            // subsection.
                            categories.map { category ->
                                subSection.copy(
                                    customRoute = subSection.customRoute
                                        .orEmpty()
                                        .replace("{COUNTRY}", country)
                                        .replace("{productId}", productId)
                                        .replace("{categoryId}", category.id)
                                )
                            }
                        } else if ((isSubscription && isValidSubsection && categoryType != null) ||
                            isSubscription
                        ) {
                            // Any remaining subsection of a SUBSCRIPTION section lands here,
                            // yielding exactly one route.
                            listOf(
                                subSection.copy(
                                    customRoute = subSection.customRoute
                                        .orEmpty()
                                        .replace("{COUNTRY}", country)
                                        .replace("{productId}", productId)
                                        .let {
                                            if (categoryType != null) {
                                                it.replace("{categoryId}", categoryType)
                                            } else {
                                                // The leading slash is removed too, so
                                                // "/p/{categoryId}" becomes "/p" rather than leaving
                                                // an empty path segment.
                                                it.replace("/{categoryId}", "")
                                            }
                                        }
                                )
                            )
                        } else {
                            // Sections that are neither PPV nor SUBSCRIPTION lose all their
                            // subsections.
                            listOf()
                        }

                    }
                )
            }
        )
    }

    companion object
}
