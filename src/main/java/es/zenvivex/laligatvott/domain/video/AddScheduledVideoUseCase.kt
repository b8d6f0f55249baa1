/*
 * Adds a video to the scheduled list. It appends the input to the scheduled videos read from the
 * repository and stores it with saveScheduled. Then, for a fetched user who is not a guest, it
 * sends the full id list as a JSON array in the PROGRAMMED_VIDEO_IDS setting.
 */
package es.zenvivex.laligatvott.domain.video

import api.repository.UserRepository2
import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import extensions.isGuest
import org.json.JSONArray

class AddScheduledVideoUseCase(
    private val videoRepository: VideoRepository,
    private val userRepository: UserRepository2
): UseCase<VideoBO, Unit>() {

    override suspend fun useCaseFunction(input: VideoBO) {
        // The cast needs getScheduledVideos to return a mutable list. Appending before mapping
        // ensures the new video's id is included in the setting sent below.
        val videos = (videoRepository.getScheduledVideos() as MutableList<VideoBO>).apply {
            add(input)
        }

        videoRepository.saveScheduled(input)

        val user = userRepository.fetchUser()
        // With no user, or a guest user, only the local save is done and nothing is sent.
        if (user != null && !user.isGuest()) {
            val programmedIds = videos.map { it.id }
            val jsonArray = JSONArray().apply {
                programmedIds.forEach { put(it) }
            }.toString()

            // If saving the setting fails, fall back to updating it
            try {
                userRepository.saveDspSetting(
                    user = user,
                    dspSettings = DSPSettingsTypeBO.PROGRAMMED_VIDEO_IDS,
                    valueToSend = jsonArray
                )
            } catch (e: Throwable) {
                // Any Throwable from saveDspSetting leads here. An exception from this call
                // reaches the caller.
                userRepository.updateDspSetting(
                    user = user,
                    dspSettings = DSPSettingsTypeBO.PROGRAMMED_VIDEO_IDS,
                    valueToSend = jsonArray
                )
            }
        }
    }
}
