package app.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.RemoteMediator

/**
 * Paging Library is designed around the concepts of Page (s) and page size. During a load event,
 * the library issues a fetch event that must render a page of data asynchronously. When this data
 * is returned, it triggers a load state change that initializes the UI with the completed page.
 *
 * During this process, the Paging Library automatically manages the data load events by calling
 * fetch events as needed based upon user scroll interaction according to the configuration of the
 * list.
 */
class PagerFactory<T : Any> {

    /**
     * Creates a [Pager] with a prefetch distance of twice and an initial load size of three
     * times the [pageSize], using the [remoteMediator] when one is supplied.
     */
    @OptIn(ExperimentalPagingApi::class)
    fun createPager(
        pageSize: Int,
        remoteMediator: RemoteMediator<Int, T>?,
        pagingSourceFactory: () -> PagingSource<Int, T>,
    ): Pager<Int, T> {
        // With pageSize 10, loading prefetches when 20 items remain and the first load requests 30
        // items. PagingConfig rejects a pageSize below 1.
        val config = PagingConfig(
            pageSize = pageSize,
            prefetchDistance = pageSize * 2,
            enablePlaceholders = true,
            initialLoadSize = pageSize * 3,
        )

        // Paging can be operated two ways, either from Local to Paging Source mode or from Local->API to Paging Source Mode.
        // We support both models, null checks the RemoteMediator implementation is available.
        // If so, we load the RemoteMediator and PagingSource implementations in to the Pager.
        val pager = if (remoteMediator != null) {
            // The mediator fetches more data into local storage when the loaded pages run out,
            // while the PagingSource still supplies every item shown.
            Pager(
                config = config,
                remoteMediator = remoteMediator,
                pagingSourceFactory = pagingSourceFactory
            )
        } else {
            // Without a mediator, paging covers only what the local PagingSource already holds.
            Pager(
                config = config,
                pagingSourceFactory = pagingSourceFactory
            )
        }
        return pager
    }
}
