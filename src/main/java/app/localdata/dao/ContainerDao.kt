/*
 * Suspend access to cached Container rows. insertContainer replaces any row with the same id, and
 * getContainer returns the row for an id or null.
 */
package app.localdata.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.Container

@Dao
interface ContainerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContainer(container: Container)

    @Query("SELECT * FROM Container WHERE id == :id")
    suspend fun getContainer(id: String): Container?
}
