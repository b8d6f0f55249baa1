/*
 * Stores a single-input form section as a Room row owned by a DatabaseMessage through
 * parentEntryId. Deleting that message cascades to the section and, through parentSectionId, to
 * its inputs.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection

@Entity(
    foreignKeys = [
        ForeignKey(
            entity = DatabaseMessage::class,
            parentColumns = arrayOf("entryId"),
            childColumns = arrayOf("parentEntryId"),
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["parentEntryId",])]
)
/**
 * id is generated on insert, and input rows use that value as parentSectionId, so a section must
 * be inserted before its inputs.
 */
internal class DatabaseSingleInputSection(
    val parentEntryId: String, // FK_SingleInputSection
    val nextSectionInputId: String?,
    val submitForm: Boolean?,
    val sectionType: InputSection.SectionType = InputSection.SectionType.SingleInputSection,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
