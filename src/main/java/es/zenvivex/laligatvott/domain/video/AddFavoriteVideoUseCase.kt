/*
 * Adds a video to the favourites. It appends the input to the favourites list read from the
 * repository and saves the video locally. Then, if a user is fetched and is not a guest, it sends
 * every favourite id as a JSON array string in the FAVOURITE_VIDEO_IDS setting.
 */
package es.zenvivex.laligatvott.domain.video

import api.repository.UserRepository2
import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import extensions.isGuest
import org.json.JSONArray

class AddFavoriteVideoUseCase(
    private val videoRepository: VideoRepository,
    private val userRepository: UserRepository2
): UseCase<VideoBO, Unit>() {

    override suspend fun useCaseFunction(input: VideoBO) {
        // The list read from the repository must be a MutableList, or the cast throws. There is no
        // duplicate check, so adding a video twice repeats its id.
        val videos = (videoRepository.getFavoriteVideos() as MutableList<VideoBO>).apply {
            add(input)
        }

        videoRepository.saveVideo(input)

        val user = userRepository.fetchUser()
        if (user != null && !user.isGuest()) {

            // Example: favourites with ids 4 and 7 plus an input with id 9 give the string
            // [4,7,9], in list order.
            val favouriteIds = videos.map { it.id }
            val jsonArray = JSONArray().apply {
                favouriteIds.forEach { put(it) }
            }.toString()

            // If saving the setting fails, fall back to updating it
            try {
                userRepository.saveDspSetting(
                    user = user,
                    dspSettings = DSPSettingsTypeBO.FAVOURITE_VIDEO_IDS,
                    valueToSend = jsonArray
                )
            } catch (e: Throwable) {
                // A failure here is not caught and propagates out of useCaseFunction, after the
                // local save has already happened.
                userRepository.updateDspSetting(
                    user = user,
                    dspSettings = DSPSettingsTypeBO.FAVOURITE_VIDEO_IDS,
                    valueToSend = jsonArray
                )
            }
        }
    }
}
