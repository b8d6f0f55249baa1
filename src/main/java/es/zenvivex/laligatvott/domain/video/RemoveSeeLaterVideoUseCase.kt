/*
 * Removes a video from the see-later list through the video repository alone, without the
 * user-setting sync that favorites and scheduled videos perform.
 */
package es.zenvivex.laligatvott.domain.video

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO

class RemoveSeeLaterVideoUseCase(
    private val videoRepository: VideoRepository
) : UseCase<VideoBO, Unit>() {

    override suspend fun useCaseFunction(input: VideoBO) {
        videoRepository.removeSeeLaterVideo(input)
    }
}
