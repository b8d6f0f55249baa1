/*
 * Builds a debug list by joining the second settings pairs, then the first, then the request
 * headers; as a list, repeated keys are all kept.
 */
package domain.debug

import api.repository.RequestHeaderSource
import api.repository.SettingsPairSource
import es.zenvivex.laligatvott.domain.base.UseCase

class DebugInfoUseCase(
    private val cmDebugRepository: SettingsPairSource,
    private val mbDebugRepository: RequestHeaderSource
) : UseCase<Unit, List<Pair<String, String>>>() {
    override suspend fun useCaseFunction(input: Unit): List<Pair<String, String>> {
        return cmDebugRepository.getSecondPairs() + cmDebugRepository.getFirstPairs() +
            mbDebugRepository.getRequestHeaders()
    }
}
