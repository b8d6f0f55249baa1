/*
 * Room access to stored videos, keyed by id and filtered by their storedType column: replacing
 * inserts, deletes by entity, by type or of all rows, one-shot suspend reads, and streams through
 * RxJava or a coroutine Flow that re-emit when the Video table changes.
 */
package app.localdata.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.StoredType
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

@Dao
interface VideoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(video: Video)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(videos: List<Video>)

    @Delete
    suspend fun delete(video: Video)

    @Query("DELETE FROM Video")
    suspend fun deleteAll()

    /**
     * A null type binds NULL, and storedType == NULL matches no row in SQL, so nothing is deleted;
     * the same holds for the type queries below.
     */
    @Query("DELETE FROM Video where storedType == :type")
    suspend fun deleteByType(type: StoredType?)

    /**
     * Null when no row has this id.
     */
    @Query("Select * FROM Video where id == :id")
    suspend fun findById(id: String?): Video?

    @Query("Select * from Video where storedType == :type")
    suspend fun getByType(type: StoredType?): List<Video>

    @Query("Select * from Video where storedType == :type and id == :id")
    fun observeByTypeAndId(type: StoredType?, id: String?): Flowable<List<Video>>

    /**
     * Every row whose storedType column is not 0, emitted again after each change to the Video
     * table.
     */
    @Query("Select * from Video where storedType != 0")
    fun observeStored(): Flow<List<Video>>

    /**
     * Not a suspend function, so it runs on the caller's thread.
     */
    @Delete
    fun deleteMultiple(video: List<Video>)
}
