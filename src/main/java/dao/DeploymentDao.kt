/*
 * Stores deployments through the upsert base and reads them all back.
 */
package dao

import androidx.room.Dao
import androidx.room.Query
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseDeployment

/**
 * Data access object for interacting with [DatabaseDeployment]s.
 */
@Dao
internal abstract class DeploymentDao : UpsertBaseDao<DatabaseDeployment>() {

    /**
     * Loads every stored deployment in one list, empty when the table has none.
     */
    @Query("SELECT * FROM DatabaseDeployment")
    abstract suspend fun getAllDeployments(): List<DatabaseDeployment>
}
