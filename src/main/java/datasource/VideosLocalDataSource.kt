/*
 * Local store of videos grouped by stored type: suspending lookups, inserts, updates and deletes,
 * plus an RxJava stream filtered by type and id and a coroutine Flow of all kept videos.
 */
package datasource

import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.StoredType
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

interface VideosLocalDataSource {
    suspend fun clear()
    suspend fun findVideo(videoId: String?): Video?
    suspend fun deleteVideosByStoredType(storedType: StoredType?)
    suspend fun insert(video: Video?)
    suspend fun insertAll(videos: List<Video>?)
    suspend fun update(video: Video)
    suspend fun deleteVideo(video: Video?)
    suspend fun deleteVideos(videos: List<Video>)
    /**
     * The list itself is nullable, so callers handle both null and empty.
     */
    suspend fun findVideosByStoredType(storedType: StoredType?): List<Video>?
    fun observeVideos(storedType: StoredType?, id: String?): Flowable<List<Video>>
    /** Every stored video of any kept type (favourites, playing, scheduled), after each change. */
    fun observeVideos(): Flow<List<Video>>
}
