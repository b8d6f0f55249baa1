package dao

import androidx.room.Dao
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseUnknownEntry

/**
 * Data access object for interacting with [DatabaseUnknownEntry]s.
 */
@Dao
internal abstract class UnknownEntryDao : UpsertBaseDao<DatabaseUnknownEntry>()
