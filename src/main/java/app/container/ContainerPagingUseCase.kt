/*
 * Use case that maps a container id string to a Flow of paged VideoBO items. It delegates straight
 * to getContainerPagingVideos on VideoContainerRepository, with no transformation here.
 */
package app.container

import androidx.paging.PagingData
import api.repository.VideoContainerRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.flow.Flow

class ContainerPagingUseCase(
    val containerRepository: VideoContainerRepository
) :
    UseCase<String, Flow<PagingData<VideoBO>>>() {

    override suspend fun useCaseFunction(input: String): Flow<PagingData<VideoBO>> {
        return containerRepository.getContainerPagingVideos(input)
    }

}
