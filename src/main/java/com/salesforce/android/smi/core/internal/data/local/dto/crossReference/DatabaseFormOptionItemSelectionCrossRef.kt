/*
 * Room join row linking a DatabaseInputValue id to a selected optionId; rows follow the value on
 * delete and update.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.crossReference

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInputValue

@Entity(
    primaryKeys = ["id", "optionId"],
    foreignKeys = [
        ForeignKey(
            entity = DatabaseInputValue::class,
            parentColumns = ["id"],
            childColumns = ["id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["optionId"], unique = false)]
)
/**
 * The two-column key lets one value hold several options; optionId is indexed for lookups from the
 * option side.
 */
internal data class DatabaseFormOptionItemSelectionCrossRef(
    val id: Long,
    val optionId: String
)
