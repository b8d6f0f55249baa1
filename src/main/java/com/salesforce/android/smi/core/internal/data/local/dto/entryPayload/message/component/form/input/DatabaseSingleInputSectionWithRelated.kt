/*
 * Gathers a section row with its inputs for reading; each Relation matches input rows whose
 * parentSectionId equals the section's id.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Each input field is null when no row of that kind exists for the section; the select input
 * arrives with its option items already joined.
 */
internal data class DatabaseSingleInputSectionWithRelated(
    @Embedded
    val base: DatabaseSingleInputSection,
    @Relation(
        parentColumn = "id",
        entityColumn = "parentSectionId",
        entity = DatabaseInput.DatabaseSelectInput::class
    )
    val selectInput: DatabaseInput.DatabaseSelectInput.DatabaseSelectInputWithRelated?,
    @Relation(
        parentColumn = "id",
        entityColumn = "parentSectionId",
        entity = DatabaseInput.DatabaseDatePickerInput::class
    )
    val datePickerInput: DatabaseInput.DatabaseDatePickerInput?,
    @Relation(
        parentColumn = "id",
        entityColumn = "parentSectionId",
        entity = DatabaseInput.DatabaseTextInput::class
    )
    val textInput: DatabaseInput.DatabaseTextInput?
)
