package app.video

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.flow.Flow

class LiveVideosUseCase(private val videoRepository: VideoRepository) :
    UseCase<Unit, Flow<List<VideoBO>>>() {

    /**
     * Takes no input and returns the repository result as is.
     */
    override suspend fun useCaseFunction(input: Unit): Flow<List<VideoBO>> = videoRepository.getVideosForMyChannel()
}
