/*
 * Declares suspending Room access to the LanguageSettingsSelected table. Insert replaces a
 * conflicting row, deleteAll empties the table, and getSelected returns a row or null when the
 * table is empty.
 */
package app.localdata.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected

@Dao
interface LanguageSettingsDataAccess {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(selected: LanguageSettingsSelected)

    @Query("DELETE FROM LanguageSettingsSelected")
    suspend fun deleteAll()

    @Query("SELECT * FROM LanguageSettingsSelected")
    suspend fun getSelected(): LanguageSettingsSelected?
}
