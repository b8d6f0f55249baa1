/*
 * Returns whether the stored ad time for the input's id counts as expired. It compares the stored
 * entry's time with the input's own times through isTimeExpired.
 */
package es.zenvivex.laligatvott.domain.video

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import app.time.isTimeExpired
import app.model.GetAdsTimeLive

class GetAdsTimeLiveUseCase(
    private val videoRepository: VideoRepository
) : UseCase<GetAdsTimeLive, Boolean>() {

    override suspend fun useCaseFunction(input: GetAdsTimeLive): Boolean {

        val currentAdTime = videoRepository.getAdsTimeLive(input.adsTimeLive.id)

        if (currentAdTime != null) {

            return input.adsTimeLive.time.isTimeExpired(currentAdTime.time, input.time)
        } else {
            // If no entry is stored for this id, it counts as expired, so the first check for an
            // id returns true.
            return true
        }
    }
}
