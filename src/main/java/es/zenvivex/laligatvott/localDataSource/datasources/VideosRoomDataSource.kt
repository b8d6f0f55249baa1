package es.zenvivex.laligatvott.localDataSource.datasources

import datasource.VideosLocalDataSource
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.StoredType
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import zm.e

class VideosRoomDataSource(appDatabase: AppDatabase) : VideosLocalDataSource {

    /**
     * Unlike the other Room data sources, these calls do not switch to Dispatchers.IO; they run in
     * the caller's context.
     */
    private val videoDao = appDatabase.getVideoDao()

    override suspend fun nukeTable() {
        videoDao?.nukeTable()
    }

    override suspend fun getVideoById(videoId: String?): Video? {
        return videoDao?.getVideoById(videoId)
    }

    override suspend fun deleteVideosByType(storedType: StoredType?) {
        videoDao?.deleteVideosByType(storedType)
    }

    override suspend fun insertVideo(video: Video?) {
        video?.let {
            videoDao?.insertVideo(it)
        }
    }

    override suspend fun insertVideos(videos: List<Video>?) {
        videos?.let {
            // Null or empty lists are skipped, so the DAO never receives an empty batch; it gets a
            // copy of the list.
            if(it.isNotEmpty()) videoDao?.insertVideos(it.toList())
        }
    }

    override suspend fun deleteVideo(video: Video?) {
        video?.let {
            videoDao?.deleteVideo(it)
        }
    }

    /**
     * Returns null, not an empty list, when the DAO is null.
     */
    override suspend fun getVideosByType(storedType: StoredType?): List<Video>? {
        return videoDao?.getVideosByType(storedType)
    }

    override fun observeVideos(
        storedType: StoredType?,
        id: String?
    ): e<List<Video>> {
        // Throws if the DAO is null.
        return videoDao!!.observeVideos(storedType, id)
    }

    override fun getVideosForMyChannel(): Flow<List<Video>> {
        // A null emission is replaced by an empty list
        return videoDao!!.observeVideosForMyChannel().map { it ?: listOf() }
    }

    override suspend fun updateVideos(videos: List<Video>) {
        videoDao?.updateVideos(videos)
    }

}
