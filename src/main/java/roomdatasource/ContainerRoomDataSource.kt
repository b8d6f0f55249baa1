/*
 * Moves container saves and lookups by id onto the IO dispatcher, suspending the caller meanwhile.
 * The DAO is fetched from the database once, when the source is built.
 */
package roomdatasource

import datasource.ContainerLocalDataSource
import es.zenvivex.laligatvott.localData.entities.Container
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A facade for the cached containers
 */
class ContainerRoomDataSource(db: AppDatabase) : ContainerLocalDataSource {
    private val containerDao = db.getContainerDao()

    override suspend fun saveContainer(container: Container) =
        withContext(Dispatchers.IO) { containerDao.insertContainer(container) }

    /**
     * Nullable as the DAO's lookup is, so a caller must handle a container that was never saved.
     */
    override suspend fun getContainer(id: String): Container? =
        withContext(Dispatchers.IO) { containerDao.getContainer(id) }
}
