/*
 * Suspend access to AdsTimeLives rows keyed by id. insert replaces a row with the same id,
 * findById gives the row or null, and deleteAll empties the table.
 */
package app.localdata.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.AdsTimeLives

@Dao
interface AdsTimeLivesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsTimeLives: AdsTimeLives)

    @Query("SELECT * FROM AdsTimeLives WHERE id == :id")
    suspend fun findById(id: String): AdsTimeLives?

    @Query("DELETE FROM AdsTimeLives")
    suspend fun deleteAll()
}
