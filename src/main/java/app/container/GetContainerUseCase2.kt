/*
 * Use case that fetches one container by its id string from VideoContainerRepository. It returns
 * the result unchanged, including null.
 */
package app.container

import api.repository.VideoContainerRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.ContainerBO

class GetContainerUseCase2(
    val containerRepository: VideoContainerRepository
) :
    UseCase<String, ContainerBO?>() {

    override suspend fun useCaseFunction(input: String): ContainerBO? {
        return containerRepository.getContainer(input)
    }
}
