package dao

import androidx.room.Dao
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage

/**
 * Data access object for interacting with [DatabaseMessage]s.
 */
@Dao
internal abstract class MessageDao : UpsertBaseDao<DatabaseMessage>()
