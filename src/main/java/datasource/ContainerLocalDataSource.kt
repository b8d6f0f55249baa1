/*
 * Local store of containers, saved whole and read by id.
 */
package datasource

import es.zenvivex.laligatvott.localData.entities.Container

interface ContainerLocalDataSource {
    suspend fun saveContainer(container: Container)
    /**
     * Nullable, for an id with nothing stored.
     */
    suspend fun getContainer(id: String): Container?
}
