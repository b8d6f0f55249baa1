/*
 * Hands each AdsTimeLivesBO input straight to the video repository's saveAdsTimeLive, without
 * checks or changes, and returns Unit.
 */
package es.zenvivex.laligatvott.domain.video

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.AdsTimeLivesBO

class AddAdsTimeLiveUseCase(
    private val videoRepository: VideoRepository
): UseCase<AdsTimeLivesBO, Unit>() {

    override suspend fun useCaseFunction(input: AdsTimeLivesBO) {
        videoRepository.saveAdsTimeLive(input)
    }
}
