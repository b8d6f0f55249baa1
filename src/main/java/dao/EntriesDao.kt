package dao

import androidx.room.Dao
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseEntries

/**
 * Data access object for interacting with [DatabaseEntries].
 */
@Dao
internal abstract class EntriesDao : UpsertBaseDao<DatabaseEntries>()
