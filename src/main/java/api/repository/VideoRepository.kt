package api.repository

import app.model.SendContinueWatching
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.AdsTimeLivesBO
import es.zenvivex.laligatvott.domain.model.ManifestBO
import es.zenvivex.laligatvott.domain.model.UriConfigBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.flow.Flow

interface VideoRepository {

    suspend fun clearVideos()
    suspend fun getFavoriteVideos(): List<VideoBO>
    suspend fun getScheduledVideos(): List<VideoBO>
    /** The stored videos for my channel, without the scheduled lives that have ended. */
    suspend fun getVideosForMyChannel(): Flow<List<VideoBO>>
    /** The stored video with this id; null when none is stored. */
    suspend fun getVideo(videoId: String): VideoBO?
    suspend fun clearAdsTimeLives()
    suspend fun getAdsTimeLive(id: String): AdsTimeLivesBO?
    suspend fun getProgramTypes()
    /**
     * The result is nullable, so callers must handle null as well as an empty list.
     */
    suspend fun getRelatedVideos(videoId: String): List<VideoBO>?
    suspend fun deleteVideo(videoBO: VideoBO)
    suspend fun clearStoredType(storedType: StoredTypeBO)
    suspend fun removeVideo(videoBO: VideoBO)
    suspend fun removeScheduledVideo(videoBO: VideoBO)
    suspend fun removeSeeLaterVideo(videoBO: VideoBO)

    /**
     * When no storedType is given, the lookup uses StoredTypeBO.OTHER.
     */
    suspend fun solveVideosById(videoIds: List<String>, storedType: StoredTypeBO = StoredTypeBO.OTHER): List<VideoBO>

    suspend fun saveAdsTimeLive(adsTimeLive: AdsTimeLivesBO)

    /** The video of the page with this id from the backend; null when the page has none. */
    suspend fun getVideoDetail(id: String): VideoBO?

    suspend fun sendContinueWatching(sendContinueWatchingBO: SendContinueWatching)

    suspend fun updateVideo(videoBO: VideoBO)

    suspend fun saveVideos(videos: List<VideoBO>)

    suspend fun saveVideo(videoBO: VideoBO)
    suspend fun savePlaying(videoBO: VideoBO)
    suspend fun saveScheduled(videoBO: VideoBO)
    suspend fun getManifest(id: String): ManifestBO
    suspend fun getUriConfig(id: String, type: String): UriConfigBO
}
