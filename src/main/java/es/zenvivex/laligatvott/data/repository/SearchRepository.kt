/*
 * Runs video searches against the backend. getSearchPaths fetches a schema keyed by the
 * live-stream flag and maps it to path templates. searchVideos fills each template with the query,
 * runs all the requests at once and merges their results.
 */
package es.zenvivex.laligatvott.data.repository

import api.repository.SearchRepository2
import app.config4.ConfigStore
import app.mapper.toVideoBOList
import app.mapper.toSearchPaths
import app.model.SearchPaths
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import logging.ErrorLogger
import java.net.URLEncoder

class SearchRepository(
    private val backendDataSource: IBackendDataSource
): SearchRepository2 {

    override suspend fun getSearchPaths(): List<SearchPaths> {
        // A null flag is sent as an empty string.
        val searchSchema = backendDataSource.getPetitionSchema(ConfigStore.isLiveStreamFlag().orEmpty())
        return searchSchema.toSearchPaths()
    }

    /**
     * Each async catches its own errors, so a failing path does not cancel its siblings inside
     * coroutineScope.
     */
    override suspend fun searchVideos(paths: List<SearchPaths>, searchText: String): List<VideoBO> = coroutineScope {
        val allVideos = mutableListOf<VideoBO>()

        // One search per path, run in parallel; a failing path is logged and skipped
        paths.map { path ->
            async {
                runCatching {
                    // The {0} placeholder takes the URL-encoded search text, e.g. path "/videos?q={0}" and
                    // text "goal" give "/api/videos?q=goal".
                    val encodedText = URLEncoder.encode(searchText, "UTF-8").replace("+", "%20")
                    val securedPath = "/api${path.path.replace("{0}", encodedText)}"
                    val videoSearch = backendDataSource.makeSearch(securedPath)
                    // Searches can finish on different threads, so the shared list is locked.
                    // Results follow the order in which searches finish, not the order of the
                    // paths.
                    synchronized(allVideos) { allVideos.addAll(videoSearch.toVideoBOList()) }
                }.onFailure { error ->
                    ErrorLogger.d(error)
                }
            }
        }.awaitAll()

        // The list is empty when paths is empty or every search failed.
        return@coroutineScope allVideos
    }
}
