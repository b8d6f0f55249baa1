/*
 * Loads a video by id from the repository and returns it only when its stored type is neither
 * PLAYING nor OTHER.
 */
package es.zenvivex.laligatvott.domain.video

import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO

class GetLocalVideoUseCase(
    private val videoRepository: VideoRepository
): UseCase<String, VideoBO>() {

    override suspend fun useCaseFunction(input: String): VideoBO {
        // The !! throws a NullPointerException when the repository has no video for this id.
        val video = videoRepository.getVideo(input)!!

        if (video.storedType == StoredTypeBO.PLAYING ||
            video.storedType == StoredTypeBO.OTHER) {
            // Callers get an exception, not null, for videos stored as PLAYING or OTHER.
            throw Exception("Invalid type")
        }

        return video
    }

}
