/*
 * Creates SimpleCache instances per cache directory and hands them out from a map keyed by
 * absolute path, guarded by the object's monitor.
 */
package com.bitmovin.player.core.offline

import android.content.Context
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.bitmovin.player.core.cache.CacheDataSourceFactory
import java.io.File
import java.util.HashMap

internal object SimpleCacheProvider {

    private val cacheMap: MutableMap<File, SimpleCache> = HashMap()

    @Synchronized
    fun getCache(file: File, context: Context): SimpleCache {
        // A new SimpleCache is built only when no SimpleCache in this process holds the folder's
        // lock. Otherwise the instance stored earlier for that path is returned.
        if (!SimpleCache.isCacheFolderLocked(file)) {
            cacheMap[file.absoluteFile] = SimpleCache(
                file,
                NoOpCacheEvictor(),
                CacheDataSourceFactory(context),
            )
        }
        return cacheMap[file.absoluteFile]!!
    }
}
