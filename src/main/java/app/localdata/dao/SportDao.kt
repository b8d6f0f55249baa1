/*
 * Declares suspending Room access to the Sport table. Callers can clear it, read every row, and
 * insert a list that replaces rows with a conflicting key.
 */
package app.localdata.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.Sport

@Dao
interface SportDao {
    @Query("DELETE FROM Sport")
    suspend fun nukeTable()

    @Query("SELECT * FROM Sport")
    suspend fun getFavoriteSports(): List<Sport>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavoriteSports(sports: List<Sport>)
}
