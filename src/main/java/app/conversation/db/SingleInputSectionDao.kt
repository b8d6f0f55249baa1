/*
 * Room DAO for DatabaseSingleInputSection entities; it declares nothing itself, so every operation
 * comes from UpsertBaseDao.
 */
package app.conversation.db

import androidx.room.Dao
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseSingleInputSection

@Dao
internal abstract class SingleInputSectionDao : UpsertBaseDao<DatabaseSingleInputSection>()
