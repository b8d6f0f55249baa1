/*
 * Forwards the continue-watching data unchanged to the video repository, with no checks here, so
 * any exception from sendContinueWatching propagates out of useCaseFunction.
 */
package es.zenvivex.laligatvott.domain.video

import api.repository.VideoRepository
import app.model.SendContinueWatching
import es.zenvivex.laligatvott.domain.base.UseCase

class SendContinueWatchingUseCase(
    private val videoRepository: VideoRepository
) : UseCase<SendContinueWatching, Unit>() {

    override suspend fun useCaseFunction(input: SendContinueWatching) {
        videoRepository.sendContinueWatching(input)
    }
}
