/*
 * Use case that returns the repository's secondary profile list; it pairs with LoadProfilesUseCase
 * on the same source.
 */
package profile

import api.repository.PairedListSource
import app.model.ProfileItemBO
import es.zenvivex.laligatvott.domain.base.UseCase

class LoadSecondaryProfilesUseCase(
    private val profileRepository: PairedListSource
) : UseCase<Unit, List<ProfileItemBO>>() {
    override suspend fun useCaseFunction(input: Unit): List<ProfileItemBO> {
        return profileRepository.getSecondaryList()
    }
}
