package videos

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO

/** Fetches a video's full detail by its id. */
class GetVideoInfoUseCase(private val videoRepository: VideoRepository) : UseCase<String, VideoBO?>() {
    override suspend fun useCaseFunction(input: String): VideoBO? = videoRepository.getVideoDetail(input)
}
