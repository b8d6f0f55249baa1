/*
 * Stores videos in the local Room database, grouped by a StoredType, and offers lookups, inserts,
 * deletes and live streams over them. Unlike the other two Room data sources, the suspend methods
 * here call the DAO on the caller's dispatcher without switching to IO. A null single video or
 * list is ignored, and a null DAO turns each call into a no-op or a null result. The exception is
 * the observe methods, which require the DAO.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import datasource.VideosLocalDataSource
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.StoredType
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import io.reactivex.Flowable

class VideosRoomDataSource(appDatabase: AppDatabase) : VideosLocalDataSource {

    private val videoDao = appDatabase.getVideoDao()

    override suspend fun clear() {
        videoDao?.deleteAll()
    }

    override suspend fun findVideo(videoId: String?): Video? {
        // With a null DAO this returns null rather than failing.
        return videoDao?.findById(videoId)
    }

    override suspend fun deleteVideosByStoredType(storedType: StoredType?) {
        videoDao?.deleteByType(storedType)
    }

    override suspend fun insert(video: Video?) {
        video?.let {
            videoDao?.insert(it)
        }
    }

    override suspend fun insertAll(videos: List<Video>?) {
        videos?.let {
            // A null or empty list makes no DAO call. Otherwise toList passes the DAO a new copy
            // of the list.
            if(it.isNotEmpty()) videoDao?.insertAll(it.toList())
        }
    }

    override suspend fun deleteVideo(video: Video?) {
        video?.let {
            videoDao?.delete(it)
        }
    }

    override suspend fun findVideosByStoredType(storedType: StoredType?): List<Video>? {
        return videoDao?.getByType(storedType)
    }

    override fun observeVideos(
        storedType: StoredType?,
        id: String?
    ): Flowable<List<Video>> {
        // Both filters, including nulls, go straight to the DAO's stream. A null DAO throws
        // NullPointerException here.
        return videoDao!!.observeByTypeAndId(storedType, id)
    }

    override fun observeVideos(): Flow<List<Video>> {
        // A null emission is replaced by an empty list
        return videoDao!!.observeStored().map { it ?: listOf() }
    }

    // The DAO has no update statement; its insert replaces the row with the same (id, storedType).
    override suspend fun update(video: Video) {
        videoDao?.insert(video)
    }

    override suspend fun deleteVideos(videos: List<Video>) {
        videoDao?.deleteMultiple(videos)
    }

}
