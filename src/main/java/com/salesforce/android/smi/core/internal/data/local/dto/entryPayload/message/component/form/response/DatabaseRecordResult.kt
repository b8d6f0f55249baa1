/*
 * Stores the record outcome of a form response: the record reference id, whether it was created,
 * and an optional message.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * The key is the response's parentEntryId, so there is at most one row per response, and cascades
 * remove it with the response.
 */
@Entity(
    primaryKeys = ["parentEntryId"],
    foreignKeys = [
        ForeignKey(entity = DatabaseFormResponse::class,
            parentColumns = ["parentEntryId"],
            childColumns = ["parentEntryId"],
            onDelete= ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE)],
)
class DatabaseRecordResult(
    val parentEntryId: String,
    val recordReferenceId: String,
    val isCreated: Boolean,
    val resultMessage: String?
)
