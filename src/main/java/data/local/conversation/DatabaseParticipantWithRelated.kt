/*
 * Wraps one embedded participant row so Room can load it as a relation target.
 */
package data.local.conversation

import androidx.room.Embedded
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant

data class DatabaseParticipantWithRelated(
    @Embedded val participant: DatabaseParticipant
)
