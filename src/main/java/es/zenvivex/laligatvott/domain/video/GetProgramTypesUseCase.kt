/*
 * Asks the video repository for program types; nothing is returned, so any result stays with the
 * repository.
 */
package es.zenvivex.laligatvott.domain.video

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase

class GetProgramTypesUseCase(
    private val videoRepository: VideoRepository
) : UseCase<Unit, Unit>() {

    override suspend fun useCaseFunction(input: Unit) {
        videoRepository.getProgramTypes()
    }
}
