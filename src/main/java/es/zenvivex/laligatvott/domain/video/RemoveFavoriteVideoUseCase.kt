/*
 * Removes a favorite video locally and, for a signed-in user who is not a guest, stores the
 * remaining favorite ids as a JSON array in the FAVOURITE_VIDEO_IDS setting. The favorites are
 * read before the delete, so the ids come from that earlier list minus the removed video.
 */
package es.zenvivex.laligatvott.domain.video

import api.repository.UserRepository2
import api.repository.VideoRepository
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import org.json.JSONArray
import extensions.isGuest

class RemoveFavoriteVideoUseCase(
    private val videoRepository: VideoRepository,
    private val userRepository: UserRepository2,
) : UseCase<VideoBO, Unit>() {

    override suspend fun useCaseFunction(input: VideoBO) {
        val favoriteVideos = videoRepository.getFavoriteVideos() as MutableList<VideoBO>
        videoRepository.deleteVideo(input)

        // With no user, or a guest user, only the local delete happens.
        userRepository.fetchUser()?.let { user ->
            if (!user.isGuest()) {
                val favoriteVideosIds = JSONArray()
                // Every entry with a matching id is dropped, so ids 4, 9, 4 with input 4 give [9],
                // and removing the only favorite sends [].
                favoriteVideos.filter { favoriteVideo -> favoriteVideo.id != input.id }
                    .map { video -> video.id }
                    .forEach { favorite ->
                        favoriteVideosIds.put(favorite)
                    }

                val settingJsonValue: String = favoriteVideosIds.toString()

                // If the save throws, the same JSON goes through updateDspSetting, and a failure
                // there is not caught.
                runCatching {
                    userRepository.saveDspSetting(
                        user = user,
                        dspSettings = DSPSettingsTypeBO.FAVOURITE_VIDEO_IDS,
                        valueToSend = settingJsonValue
                    )
                }.onFailure {
                    userRepository.updateDspSetting(
                        user,
                        DSPSettingsTypeBO.FAVOURITE_VIDEO_IDS,
                        settingJsonValue
                    )
                }
            }
        }
    }
}
