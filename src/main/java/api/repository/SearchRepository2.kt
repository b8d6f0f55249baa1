/*
 * Loads search paths, then searches videos under given paths for a text.
 */
package api.repository

import app.model.SearchPaths
import es.zenvivex.laligatvott.domain.model.VideoBO

interface SearchRepository2 {
    suspend fun getSearchPaths(): List<SearchPaths>
    suspend fun searchVideos(paths: List<SearchPaths>, searchText: String): List<VideoBO>
}
