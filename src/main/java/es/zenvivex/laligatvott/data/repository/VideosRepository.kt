/*
 * Implements the app's video repository by routing each call either to local stores (saved videos,
 * the cached home container, ads time-lives, the user) or to the backend, and mapping the results
 * between storage types and domain models. Saved videos are kept with a StoredType tag (FAVORITE,
 * SCHEDULED or PLAYING), and each save, update or delete sets that tag before handing the entity
 * to the local data source. The "my channel" stream prunes ended scheduled lives from storage each
 * time it emits. Reporting continue-watching progress first calls the backend and then patches the
 * locally cached home container.
 */
package es.zenvivex.laligatvott.data.repository

import androidx.annotation.VisibleForTesting
import app.cache.ProgramTypeRepository
import app.config4.ConfigStore
import datasource.AdsTimeLivesLocalDataSource
import datasource.ContainerLocalDataSource
import datasource.UserLocalDataSource
import datasource.VideosLocalDataSource
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.AdsTimeLivesBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.ContinueWatchingBO
import es.zenvivex.laligatvott.domain.model.ManifestBO
import es.zenvivex.laligatvott.domain.model.UriConfigBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.StoredType
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.ErrorLogger
import app.mapper.toAdsTimeLives
import app.mapper.toAdsTimeLivesBO
import app.mapper.ContainerMapper.toContainer
import app.mapper.toContainerBo
import app.mapper.toManifestBO
import app.mapper.toSendContinueWatchingDto
import app.mapper.toStoredType
import app.mapper.toUriConfig
import app.mapper.VideoMapper.toVideo
import app.mapper.toVideoBo
import app.mapper.toVideoBOList
import app.mapper.toVideoBos
import app.mapper.toVideoBO
import app.mapper.VideoMapper.toVideos
import app.model.SendContinueWatching
import api.repository.VideoRepository
import java.util.Collections
import java.util.Date

class VideosRepository(
    private val videosLocalDataSource: VideosLocalDataSource,
    private val backendDataSource: IBackendDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val containerLocalDataSource: ContainerLocalDataSource,
    private val adsTimeLivesLocalDataSource: AdsTimeLivesLocalDataSource
) : VideoRepository {


    override suspend fun getScheduledVideos(): List<VideoBO> {
        // A null result from the local source becomes an empty list, so callers never need a null
        // check.
        return getStoredVideos(StoredType.SCHEDULED)?.toVideoBos() ?: emptyList()
    }

    override suspend fun getFavoriteVideos(): List<VideoBO> {
        return getStoredVideos(StoredType.FAVORITE)?.toVideoBos() ?: emptyList()
    }

    @VisibleForTesting
    suspend fun getStoredVideos(storedType: StoredType): List<Video>? {
        return videosLocalDataSource.findVideosByStoredType(storedType)
    }

    /**
     * Stored videos without the scheduled lives that have already ended, sorted.
     */
    override suspend fun getVideosForMyChannel(): Flow<List<VideoBO>> =
        videosLocalDataSource.observeVideos().map { storedVideos ->
            val finalDataToShow = storedVideos.toMutableList()
            // This call also deletes the ended lives from local storage, so the flow's mapping
            // step writes to storage as well as reading from it.
            val dataToRemove = removeFinishedLives(storedVideos)
            // The removal matches by the entity's equality, with a set used for lookups.
            finalDataToShow.removeAll(dataToRemove.toSet())
            // The order comes from Video's own compareTo (air date).
            finalDataToShow.sort()
            finalDataToShow.toVideoBos().toList()
        }


    /**
     * Only SCHEDULED videos with both a start and an end are checked; null entries and other types
     * are always kept. The comparison is strict, so with now at 10:05 a live ending at 10:00 is
     * removed, while one ending exactly at now is kept. The caller gets back the same list that
     * was deleted.
     */
    @VisibleForTesting
    suspend fun removeFinishedLives(videos: List<Video?>): List<Video> {
        val dataToRemove = ArrayList<Video>()
        val now = Date()
        videos.forEach { video ->
            if (video != null && video.storedType == StoredType.SCHEDULED
                && video.liveDuration.start != null && video.liveDuration.end != null
                    ) {
                // The non-null assertion relies on the bounds check just above.
                val endDate = video.liveDuration.end!!
                if (endDate.before(now)) {
                    dataToRemove.add(video)
                }
            }
        }
        // Runs even when nothing matched, passing an empty list.
        videosLocalDataSource.deleteVideos(dataToRemove)
        return dataToRemove
    }


    override suspend fun clearAdsTimeLives() {
        adsTimeLivesLocalDataSource.clear()
    }

    override suspend fun getAdsTimeLive(id: String): AdsTimeLivesBO? {
        return adsTimeLivesLocalDataSource.findAdsTimeLive(id)?.toAdsTimeLivesBO()
    }

    override suspend fun saveAdsTimeLive(adsTimeLive: AdsTimeLivesBO) {
        adsTimeLivesLocalDataSource.insertAdsTimeLive(adsTimeLive.toAdsTimeLives())
    }

    override suspend fun getManifest(id: String): ManifestBO {
        val manifest = backendDataSource.getUri(id)
        return manifest.toManifestBO()
    }

    override suspend fun getVideoDetail(id: String): VideoBO? {
        return backendDataSource.getPage(id).toVideoBO()
    }

    override suspend fun getUriConfig(id: String, type: String): UriConfigBO {
        val uriConfig = backendDataSource.getUriConfig(id, type)
        return uriConfig.toUriConfig()
    }

    override suspend fun getRelatedVideos(videoId: String): List<VideoBO> {
        val relatedVideos = backendDataSource.getRelatedVideos(videoId)
        return relatedVideos.toVideoBOList()
    }

    override suspend fun getVideo(videoId: String): VideoBO? {
        return videosLocalDataSource.findVideo(videoId)?.toVideoBo()
    }

    /**
     * Fetches one backend page per id in its own child coroutine and tags each resulting video
     * with storedType. An id whose fetch throws is logged and skipped, and an id whose page maps
     * to null is dropped. The result can therefore be shorter than videoIds, and it is ordered by
     * completion rather than by input order; an empty videoIds list gives an empty result.
     */
    @VisibleForTesting
    override suspend fun solveVideosById(videoIds: List<String>, storedType: StoredTypeBO): List<VideoBO> {
        // A synchronized list is used because the async children all append to it.
        val videos = Collections.synchronizedList(ArrayList<VideoBO>())
        return coroutineScope {
            videoIds.map { id ->
                async {
                    try {
                        val videoInfo = backendDataSource.getPage(id).toVideoBO()
                        videoInfo?.let {
                            it.storedType = storedType
                            videos.add(it)
                        }
                    } catch (e: Throwable) {
                        ErrorLogger.log(e)
                    }
                }
            }.awaitAll()
            // Returned only after awaitAll, so every child has finished adding.
            videos
        }
    }

    override suspend fun saveVideo(videoBO: VideoBO) {
        insertVideo(videoBO.toVideo(), StoredType.FAVORITE)
    }

    override suspend fun deleteVideo(videoBO: VideoBO) {
        // Deletion is done with a freshly mapped entity whose stored type is forced to FAVORITE.
        // The two methods below follow the same pattern with SCHEDULED and PLAYING.
        videosLocalDataSource.deleteVideo(videoBO.toVideo().apply { storedType = StoredType.FAVORITE })
    }

    override suspend fun removeScheduledVideo(videoBO: VideoBO) {
        videosLocalDataSource.deleteVideo(videoBO.toVideo().apply { storedType = StoredType.SCHEDULED })
    }

    override suspend fun removeSeeLaterVideo(videoBO: VideoBO) {
        videosLocalDataSource.deleteVideo(videoBO.toVideo().apply { storedType = StoredType.PLAYING })
    }

    override suspend fun clearVideos() {
        videosLocalDataSource.clear()
    }

    override suspend fun removeVideo(videoBO: VideoBO) {
        // This updates the stored record to PLAYING instead of deleting it.
        updateVideo(videoBO.toVideo(), StoredType.PLAYING)
    }

    @VisibleForTesting
    suspend fun insertVideo(video: Video, storedType: StoredType) {
        // This mutates the entity passed in; insertVideo and updateVideo both set the tag before
        // writing.
        video.storedType = storedType
        videosLocalDataSource.insert(video)
    }

    @VisibleForTesting
    suspend fun updateVideo(video: Video, storedType: StoredType) {
        video.storedType = storedType
        videosLocalDataSource.update(video)
    }

    override suspend fun savePlaying(videoBO: VideoBO) {
        insertVideo(videoBO.toVideo(), StoredType.PLAYING)
    }

    override suspend fun saveScheduled(videoBO: VideoBO) {
        insertVideo(videoBO.toVideo(), StoredType.SCHEDULED)
    }

    override suspend fun updateVideo(videoBO: VideoBO) {
        // Resolves to the two-argument overload, so any video updated through this path is stored
        // as SCHEDULED.
        updateVideo(videoBO.toVideo(), StoredType.SCHEDULED)
    }

    override suspend fun saveVideos(videos: List<VideoBO>) {
        videosLocalDataSource.insertAll(videos.toVideos())
    }

    override suspend fun getProgramTypes() {
        // Returns nothing; the result goes into the shared ProgramTypeRepository holder, and
        // readers only see it after this call completes.
        ProgramTypeRepository.programTypes = backendDataSource.getProgramTypes()
    }

    override suspend fun clearStoredType(storedType: StoredTypeBO) {
        videosLocalDataSource.deleteVideosByStoredType(storedType.toStoredType())
    }

    override suspend fun sendContinueWatching(sendContinueWatchingBO: SendContinueWatching) {
        val user = userLocalDataSource.getUser()
        // If no user is stored, the backend receives an empty string as the token.
        val accessToken = user?.idUser ?: ""
        val sendContinueWatchingDto = sendContinueWatchingBO.toSendContinueWatchingDto()

        // solo si esto ha ido bien, puedo actualizar el hogar
        backendDataSource.sendContinueWatching(accessToken, sendContinueWatchingDto)

        // The cached home container is keyed by ConfigStore.apiKey. If it is missing, a new
        // ContainerBO("") is built, and whatever the mapping produces is saved at the end.
        val containerFromLocal = containerLocalDataSource.getContainer(ConfigStore.apiKey)?.toContainerBo() ?: ContainerBO("")
        val updatedSubContainers =  containerFromLocal.subContainers.map { containerBO->
            if (containerBO.pageTypeBO == PageTypeBO.CONTINUEWATCHING ) {
                val isLatestTimeshift = containerBO.videos.firstOrNull {  video ->
                    video.id == sendContinueWatchingBO.video.id
                }==null
                // A video that is not yet in the row goes in at index 0, the front; the map
                // returns that same sub-container with its list replaced.
                if (isLatestTimeshift)
                // For example, sending A to a row [B, C] gives [A, B, C]. Sending C leaves the
                // order [B, C] and only refreshes C's progress.
                containerBO.videos = listOf(sendContinueWatchingBO.video) + containerBO.videos
                // The row keeps the sent position, the seconds the player starts from when continuing.
                val listVideoCW = containerBO.videos.map { video->
                    if (video.id == sendContinueWatchingBO.video.id)  video.copy(continueWatching = ContinueWatchingBO(sendContinueWatchingBO.timeshift ?: 0, sendContinueWatchingBO.timeshift?.toInt()?:-1, sendContinueWatchingBO.videoType?:"")) else video
                }
                // The sub-container is changed in place through its videos property rather than
                // copied.
                containerBO.videos = listVideoCW
            }
            containerBO
        }

        // The whole container is written back as a copy holding the updated sub-container list.
        containerLocalDataSource.saveContainer(containerFromLocal.copy(subContainers = updatedSubContainers).toContainer())
    }
}
