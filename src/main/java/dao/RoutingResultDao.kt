package dao

import androidx.room.Dao
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingResult

/**
 * Data access object for interacting with [DatabaseRoutingResult]s.
 */
@Dao
internal abstract class RoutingResultDao : UpsertBaseDao<DatabaseRoutingResult>()
