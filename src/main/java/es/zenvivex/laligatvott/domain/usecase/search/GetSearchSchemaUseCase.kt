/*
 * Fetches the search path schema from the repository with no input, so callers always get a list
 * even when the fetch fails.
 */
package es.zenvivex.laligatvott.domain.usecase.search

import es.zenvivex.laligatvott.data.repository.SearchRepository
import app.model.SearchPaths
import es.zenvivex.laligatvott.domain.base.UseCase

class GetSearchSchemaUseCase(
    private val searchRepository: SearchRepository
) : UseCase<Unit, List<SearchPaths>>() {

    override suspend fun useCaseFunction(input: Unit): List<SearchPaths> {
        return runCatching {
            searchRepository.getSearchPaths()
        }.getOrElse {
            // Any error thrown while fetching ends here as an empty list.
            emptyList()
        }
    }
}
