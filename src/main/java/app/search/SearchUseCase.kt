/*
 * Runs a video search for the input text against the repository, limited to the stored search
 * paths. Until setSearchPaths is called the list is empty.
 */
package app.search

import api.repository.SearchRepository2
import app.model.SearchPaths
import es.zenvivex.laligatvott.domain.model.VideoBO

class SearchUseCase(
    private val searchRepository: SearchRepository2
) : es.zenvivex.laligatvott.domain.base.UseCase<String, List<VideoBO>>() {

    private var searchPaths: List<SearchPaths> = ArrayList()

    override suspend fun useCaseFunction(input: String) = search(input)

    private suspend fun search(input: String) = searchRepository.searchVideos(searchPaths, input)

    /**
     * Returns this, so it can be chained before the use case runs.
     */
    fun setSearchPaths(searchPaths: List<SearchPaths>) = apply { this.searchPaths = searchPaths }
}
