/*
 * Removes a scheduled video from the video repository and then syncs the user's
 * PROGRAMMED_VIDEO_IDS setting with the ids still scheduled. The scheduled list is read before
 * removeScheduledVideo runs, and the removed id is filtered out of that list. The setting is
 * written only for a fetched user who is not a guest.
 */
package es.zenvivex.laligatvott.domain.video

import api.repository.UserRepository2
import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import org.json.JSONArray
import extensions.isGuest

class RemoveScheduledVideoUseCase(
    private val videoRepository: VideoRepository,
    private val userRepository: UserRepository2,
) : UseCase<VideoBO, Unit>() {

    override suspend fun useCaseFunction(input: VideoBO) {
        val scheduledVideos = videoRepository.getScheduledVideos() as MutableList<VideoBO>
        videoRepository.removeScheduledVideo(input)

        userRepository.fetchUser()?.let { user ->
            if (!user.isGuest()) {
                val scheduledVideosIds = JSONArray()
                // Matching is by id alone, so ids 12, 5 with input 12 produce the JSON text [5],
                // and an emptied schedule produces [].
                scheduledVideos.filter { scheduledVideo -> scheduledVideo.id != input.id }
                    .map { video -> video.id }
                    .forEach { videoId ->
                        scheduledVideosIds.put(videoId)
                    }

                val settingJsonValue: String = scheduledVideosIds.toString()

                // When saveDspSetting throws, updateDspSetting is tried with the same value, and
                // an error from that second call propagates.
                runCatching {
                    userRepository.saveDspSetting(
                        user = user,
                        dspSettings = DSPSettingsTypeBO.PROGRAMMED_VIDEO_IDS,
                        valueToSend = settingJsonValue
                    )
                }.onFailure {
                    userRepository.updateDspSetting(
                        user,
                        DSPSettingsTypeBO.PROGRAMMED_VIDEO_IDS,
                        settingJsonValue
                    )
                }
            }
        }
    }
}
