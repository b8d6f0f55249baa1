/*
 * Fetches a URI config from VideoRepository by unpacking VideoConfigInput into its videoId and
 * type arguments.
 */
package app.video

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UriConfigBO

class UriConfigUseCase(private val videoRepository: VideoRepository) :
    UseCase<VideoConfigInput, UriConfigBO>() {

    override suspend fun useCaseFunction(input: VideoConfigInput): UriConfigBO =
        videoRepository.getUriConfig(input.videoId, input.type)
}
