/*
 * Pages through a backend container's items for Jetpack Paging, using integer page numbers
 * starting at zero as keys. containerId and pageSize are mutable fields read on every load, so
 * they must be set before the first load. Network, HTTP and business failures become
 * LoadResult.Error, and any other exception propagates.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.remotedata.dto.backend.ItemDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.BackendApi
import util.ctoken.getBodyOrThrow
import retrofit2.HttpException
import java.io.IOException

class ContainerPagingDataSource(
    val backendApi: BackendApi
) : PagingSource<Int, ItemDto>() {

    var pageSize = 0
    var containerId = ""

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ItemDto> = try {
        val currentPage = params.key ?: 0
        // Holds the previous key: page 3 gives 2, and page 0 gives null, so paging never goes
        // below zero.
        val nextPage = if (currentPage == 0) null else currentPage - 1
        val home = backendApi.getPagePagination(containerId, currentPage, pageSize)
            .getBodyOrThrow()
        LoadResult.Page(
            data = home.page?.itemList ?: listOf(),
            prevKey = nextPage,
            // Paging stops only when the page reports an empty item list
            nextKey = if (home.page?.itemList?.isEmpty() == true) null else currentPage + 1
        )
    } catch (exception: IOException) {
        LoadResult.Error(exception)
    } catch (exception: HttpException) {
        LoadResult.Error(exception)
    } catch (exception: BusinessException) {
        LoadResult.Error(exception)
    }

    /**
     * Refresh restarts near the anchor. A prevKey of 2 gives page 3, and with no prevKey a nextKey
     * of 1 gives page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ItemDto>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let {
                it.prevKey?.plus(1) ?: it.nextKey?.minus(1)
            }
        }
    }
}
