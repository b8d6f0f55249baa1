/*
 * Reads containers and their videos from the backend as domain objects and keeps a local copy of
 * fan containers. The video paging flow builds a new paging source for each load. getFanContainer
 * first fills sub-pages that have a custom route with results fetched for the fan. It then maps
 * the page, prunes it, stores it locally and records its cache time. getContainerDetails reads
 * that local copy, and isContainerFavorite checks the recorded time.
 */
package es.zenvivex.laligatvott.data.repository

import androidx.annotation.VisibleForTesting
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import app.container.removeHiddenVideos
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.remotedata.dto.backend.PageDto
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.ContainerPagingDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import datasource.ContainerLocalDataSource
import app.mapper.ContainerMapper.toContainer
import app.mapper.toContainerBO
import app.mapper.toContainerBo
import app.mapper.toVideoBO
import app.mapper.toVideoBOList
import app.adverts.PrefsStore
import api.repository.VideoContainerRepository
import app.video.isLiveEnded

class ContainersRepository(
    private val backendDataSource: IBackendDataSource,
    private val containerLocalDataSource: ContainerLocalDataSource,
    private val containerPagingDataSource: ContainerPagingDataSource,
    private val cacheTime: Int
) : VideoContainerRepository {

    // PAGING
    override suspend fun getContainerPagingVideos(containerId: String): Flow<PagingData<VideoBO>> {
        return Pager(
            config = PagingConfig(pageSize = 20, initialLoadSize = 20),
            // Each load (and each refresh) gets a new source for this container, as paging rejects a
            // reused one; its page size is kept equal to the PagingConfig size of 20.
            pagingSourceFactory = {
                ContainerPagingDataSource(containerPagingDataSource.backendApi).apply {
                    this.containerId = containerId
                    pageSize = 20
                }
            }
        ).flow.map { pagingData ->
            pagingData.map { it.toVideoBO() }
        }
    }

    override suspend fun getVideosByPath(path: String, idUser: String): List<VideoBO> {
        // Every "{fanId}" is replaced before the prefix is added, so "fans/{fanId}/videos" with
        // idUser "42" becomes "/api/fans/42/videos". A path without the placeholder is only
        // prefixed.
        val preparedRoute = "/api/" + path.replace("{fanId}", idUser)
        val dto = backendDataSource.getCustomRoute(preparedRoute)
        return dto.toVideoBOList()
    }

    override suspend fun getContainer(containerId: String): ContainerBO? {
        val dto = backendDataSource.getPage(containerId)
        return dto.toContainerBO()
    }

    override suspend fun isContainerFavorite(containerId: String):Boolean{
        // The result depends only on the cache time that getFanContainer saved for this id and on
        // cacheTime.
        return PrefsStore.isContainerCacheValid(containerId, cacheTime)
    }
    override suspend fun getFanContainer(containerId: String, fanId: String): ContainerBO? {
        val page = backendDataSource.getPage(containerId)
        val originalPage = page.page
        // This must run before toContainerBO, because it writes fetched items into the sub-page
        // DTOs in place and the mapping then picks them up.
        this.getCustomRouteContainers(originalPage, fanId)
        val pageBo = page.toContainerBO()
        pageBo?.apply {
            subContainers.forEach { containerBO ->
                val videosWithOutEndedLive: MutableList<VideoBO> = mutableListOf()
                containerBO.videos.forEach { vbo ->
                    if (!vbo.isLiveEnded()) {
                        videosWithOutEndedLive.add(vbo)
                    }
                }
                containerBO.removeHiddenVideos(videosWithOutEndedLive)
            }
            // Sub-containers are filtered only after the video pruning above, so one left with no
            // videos and no nested sub-containers is dropped.
            val onlyContainersWithSubvideos = mutableListOf<ContainerBO>()
            this.subContainers.forEach { containerBo ->
                if(containerBo.videos.isNotEmpty()|| containerBo.subContainers.isNotEmpty()) {
                    onlyContainersWithSubvideos.add(containerBo)
                }
            }
            // only the first level of sub-containers is filtered
            this.subContainers = onlyContainersWithSubvideos
            // The cache time and the local copy are saved only when the page mapped to a non-null
            // container.
            PrefsStore.saveContainerCacheTime(containerId)
            containerLocalDataSource.saveContainer(toContainer())
        }
        return pageBo
    }

    override suspend fun getContainerDetails(containerId: String): ContainerBO? {
        return containerLocalDataSource.getContainer(containerId)?.let {
            it.toContainerBo()
        }
    }


    @VisibleForTesting
    suspend fun getCustomRouteContainers(originalPageDto: PageDto?, fanId: String){
        // If the page or its subpages is null, or no subpage has a non-empty route, nothing is
        // fetched.
        val routeContainers = originalPageDto?.subpages?.filter {
            !it.customRoute.isNullOrEmpty()
        } ?: emptyList()
        routeContainers.forEach { pageDto ->
            pageDto.customRoute?.apply {
                // runCatching swallows a failed fetch, so one bad route neither stops the other
                // sub-pages nor fails the page load. That sub-page keeps its original itemList.
                runCatching {
                    val preparedRoute = "/api/" + replace("{fanId}", fanId)
                    val dto = backendDataSource.getCustomRoute(preparedRoute)
                    // An empty response also leaves the existing itemList in place, rather than
                    // clearing it.
                    if (dto.isNotEmpty()) {
                        pageDto.itemList = dto
                    }
                }
            }
        }
    }
}
