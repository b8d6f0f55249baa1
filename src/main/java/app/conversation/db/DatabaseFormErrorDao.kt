/*
 * Room DAO for DatabaseFormError entities; it declares nothing itself, so every operation comes
 * from UpsertBaseDao.
 */
package app.conversation.db

import androidx.room.Dao
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseFormError

@Dao
internal abstract class DatabaseFormErrorDao : UpsertBaseDao<DatabaseFormError>()
