package dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * Write-only functions shared by data access objects of [T].
 */
internal interface WriteDao<T : Any> {

    /**
     * On conflict the existing row stays unchanged and this returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(item: T): Long

    /**
     * Each item that conflicts gets -1 at its position in the result.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(items: List<T>): List<Long>

    /**
     * Updates all fields of [item].
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(item: T): Int

    /** Inserts, or updates what is already there (UpsertBaseDao). */
    suspend fun save(`object`: T): Long

    suspend fun save(`objects`: List<T>): List<Long>
}
