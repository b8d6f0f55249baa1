/*
 * Loads the videos for a container's custom route using the current user's id, which is empty when
 * no user is fetched, and stores them on the given container, which is changed in place and
 * returned.
 */
package es.zenvivex.laligatvott.domain.usecase.container

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.ContainerBO
import api.repository.UserRepository2
import api.repository.VideoContainerRepository

class GetCustomRouteContainerUseCase(
    private val containerRepository: VideoContainerRepository,
    private val userRepository: UserRepository2
) :
    UseCase<ContainerBO, ContainerBO>() {

    override suspend fun useCaseFunction(param: ContainerBO): ContainerBO {
        val path = param.customRoute
        val idUser = userRepository.fetchUser()?.idUser ?: ""
        val videos = containerRepository.getVideosByPath(path, idUser)
        param.videos = videos.toMutableList()
        return param
    }


}
