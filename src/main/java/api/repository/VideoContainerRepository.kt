/*
 * Loads video containers by id (nullable), with a fan-specific variant. It also lists videos by
 * path for a user, checks whether a container is a favourite, and pages a container's videos.
 */
package api.repository

import androidx.paging.PagingData
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.flow.Flow

interface VideoContainerRepository {
    suspend fun getContainer(containerId: String): ContainerBO?
    /** The container kept in the database; null when none is stored. */
    suspend fun getContainerDetails(containerId: String): ContainerBO?
    suspend fun getVideosByPath(path: String, idUser: String): List<VideoBO>
    /**
     * Returns a Flow of PagingData, so pages load only while the caller collects it.
     */
    suspend fun getContainerPagingVideos(containerId: String): Flow<PagingData<VideoBO>>
    suspend fun isContainerFavorite(containerId: String): Boolean
    suspend fun getFanContainer(containerId: String, fanId: String): ContainerBO?
}
