package app.video

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import hr.d_2

class LiveVideosUseCase(private val videoRepository: VideoRepository) :
    UseCase<Unit, d_2<List<VideoBO>>>() {

    /**
     * Takes no input and returns the repository result in d_2 as is.
     */
    override suspend fun useCaseFunction(input: Unit): d_2<List<VideoBO>> = videoRepository.getLiveVideos()
}
