/*
 * Wraps the Room container DAO as the VideosDataSource, storing, reading, updating and deleting
 * Video rows grouped by StoredType. The suspend methods call the DAO in the caller's coroutine
 * context, unlike the sibling data sources that switch to IO. When the DAO is missing they return
 * null or do nothing.
 */
package es.zenvivex.laligatvott.common.room.datasources

import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.localData.dataSources.VideosDataSource
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.StoredType
import es.zenvivex.laligatvott.localDataSource.daos.ContainerDao2
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class VideosRoomDataSource(appDatabase: AppDatabase) : VideosDataSource {
    private val videoDao: ContainerDao2? = appDatabase.containerDao

    override suspend fun deleteAll() {
        videoDao?.deleteAll()
    }

    override suspend fun getVideoById(videoId: String): Video? {
        return videoDao?.getVideoById(videoId)
    }

    override suspend fun deleteByStoredType(storedType: StoredType) {
        videoDao?.deleteByStoredType(storedType)
    }

    /**
     * Returns null, not an empty list, when the DAO is missing, so callers must handle both cases.
     */
    override suspend fun getVideosByStoredType(storedType: StoredType): List<Video>? {
        return videoDao?.getVideosByStoredType(storedType)
    }

    override suspend fun insertVideo(video: Video) {
        videoDao?.insertVideo(video)
    }

    override suspend fun insertVideos(videos: List<Video>) {
        videoDao?.insertVideos(videos)
    }

    override suspend fun deleteVideo(video: Video) {
        videoDao?.deleteVideo(video)
    }

    override fun observeVideosByStoredType(storedType: StoredType, id: String): Flowable<List<Video>> {
        return videoDao!!.observeVideosByStoredType(storedType, id)
    }

    override suspend fun updateVideos(videos: List<Video>) {
        videoDao?.updateVideos(videos)
    }

    override fun getVideosForMyChannel(): Flow<List<Video>> {
        // Each emission that arrives as null is replaced with an empty list, so collectors always
        // receive a non-null list.
        return videoDao!!.getVideosForMyChannel().map {
            it ?: emptyList()
        }
    }

}
