/*
 * Use case that takes no input and returns the repository's primary profile list.
 */
package profile

import api.repository.PairedListSource
import app.model.ProfileItemBO
import es.zenvivex.laligatvott.domain.base.UseCase

class LoadProfilesUseCase(
    private val profileRepository: PairedListSource
) : UseCase<Unit, List<ProfileItemBO>>() {
    override suspend fun useCaseFunction(input: Unit): List<ProfileItemBO> {
        return profileRepository.getPrimaryList()
    }
}
