/*
 * Room access to the Team table as suspend calls: a bulk insert that overwrites rows with clashing
 * keys, a delete of every row, and a read of all rows.
 */
package app.localdata.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.Team

@Dao
interface TeamDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(teams: List<Team>)

    @Query("DELETE FROM Team")
    suspend fun deleteAll()

    @Query("SELECT * FROM Team")
    suspend fun getAll(): List<Team>
}
