package dao

import androidx.room.Dao

/**
 * Room DAO that declares no queries.
 */
@Dao
internal abstract class PlaceholderDao
