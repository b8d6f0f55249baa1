/*
 * Stores one submitted value of a form response per row, linked to DatabaseFormResponse by
 * parentEntryId with cascading delete and update; the index serves lookups of all values for one
 * response.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseFormResponse
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value

@Entity(
    foreignKeys = [
        ForeignKey(
            entity = DatabaseFormResponse::class,
            parentColumns = arrayOf("parentEntryId"),
            childColumns = arrayOf("parentEntryId"),
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ],
    indices = [Index("parentEntryId")]
)
/**
 * The value is held as a nullable string with valueType beside it. id defaults to 0 so Room
 * assigns a fresh key on insert, letting one response own many rows.
 */
internal class DatabaseInputValue(
    val parentEntryId: String,
    val inputValueType: InputValue.InputValueType,
    val inputValueId: String,
    val inputValueLabel: String?,
    val valueType: Value.ValueType?,
    val value: String?,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
