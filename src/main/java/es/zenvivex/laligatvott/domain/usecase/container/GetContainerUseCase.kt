/*
 * Assembles the container to show for an id: favourite containers come from the details call,
 * others from the fan-container call with the current user's id, and a null result becomes a bare
 * ContainerBO holding only the id. The result then has its first highlighted sub-container moved
 * to the front and, unless the input asks for continue watching, its continue-watching
 * sub-containers dropped.
 */
package es.zenvivex.laligatvott.domain.usecase.container

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import app.container.ContainerInput
import api.repository.UserRepository2
import api.repository.VideoContainerRepository

class GetContainerUseCase(
    private val containerRepository: VideoContainerRepository,
    private val userRepository: UserRepository2
) : UseCase<ContainerInput, ContainerBO>() {

    override suspend fun useCaseFunction(param: ContainerInput): ContainerBO {

        val response = if (!containerRepository.isContainerFavorite(param.containerId)) {
            // When no user is fetched, an empty user id is sent.
            containerRepository.getFanContainer(
                param.containerId,
                userRepository.fetchUser()?.idUser ?: ""
            )
        } else {
            containerRepository.getContainerDetails(param.containerId)
        } ?: ContainerBO(param.containerId)


        return response
            .moveHighlightedToFront()
            .let {
                if (!param.shouldShowContinueWatching) {
                    it.removeContinueWatching()
                } else it
            }
    }

    // Moves the first highlighted sub-container to the front of a copied list
    private fun ContainerBO.moveHighlightedToFront() =
        apply {
            // With types [A, HIGHLIGHTED, B], index 1 is removed and reinserted at 0, giving
            // [HIGHLIGHTED, A, B]; an index of -1 keeps the order.
            subContainers = subContainers.indexOfFirst { it.pageTypeBO == PageTypeBO.HIGHLIGHTED }
                .takeIf { it > -1 }?.let {
                    subContainers.toMutableList().apply { add(0, removeAt(it)) }
                }
                ?: subContainers.toMutableList()
        }

    private fun ContainerBO.removeContinueWatching() = copy(
        subContainers = subContainers.filter {
            it.pageTypeBO != PageTypeBO.CONTINUEWATCHING
        }
    )
}
