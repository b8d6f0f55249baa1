/*
 * Looks up one season by id and turns any failure from the repository into a null result.
 */
package es.zenvivex.laligatvott.domain.usecase.competitions

import api.repository.SeasonSportsRepository
import app.model.Season2
import es.zenvivex.laligatvott.domain.base.UseCase

class GetCompetitionByIdUseCase(private val competitionRepository: SeasonSportsRepository): UseCase<String, Season2?>() {

    override suspend fun useCaseFunction(input: String): Season2? =
        try{
            competitionRepository.getSeason(input)
        }
        catch(throwable: Throwable){
            null
        }

}
