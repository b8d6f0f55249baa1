/*
 * Room entity giving a DatabaseSelectInput a string parentId, indexed for lookups; rows follow the
 * input's parentSectionId on delete and update.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.crossReference

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInput

@Entity(
    primaryKeys = ["parentSectionId", "parentId"],
    foreignKeys = [
        ForeignKey(
            entity = DatabaseInput.DatabaseSelectInput::class,
            parentColumns = ["parentSectionId"],
            childColumns = ["parentSectionId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["parentId"], unique = false)]
)
/**
 * The default parentId is the prefix plus the section id with no separator, so parentSectionId 7
 * gives FormOptionItemCrossRef7.
 */
internal data class DatabaseFormOptionItemCrossRef(
    val parentSectionId: Long,
    val parentId: String = "FormOptionItemCrossRef$parentSectionId",
)
