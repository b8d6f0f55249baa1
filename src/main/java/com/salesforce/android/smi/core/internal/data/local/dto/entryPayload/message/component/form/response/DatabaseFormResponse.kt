/*
 * Records the outcome of a form for one message entry, with its result type and optional title.
 * Error and record result rows hang off it by parentEntryId.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response

import androidx.room.Entity
import androidx.room.ForeignKey
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult

/**
 * Keying on parentEntryId, which references DatabaseMessage.entryId, gives one response per
 * message. Deleting the message cascades here and on to the error and record rows.
 */
@Suppress("ConstructorParameterNaming")
@Entity(
    primaryKeys = ["parentEntryId"],
    foreignKeys = [
        ForeignKey(entity = DatabaseMessage::class,
        parentColumns = ["entryId"],
        childColumns = ["parentEntryId"],
        onDelete= ForeignKey.CASCADE,
        onUpdate = ForeignKey.CASCADE)
    ]
)
class DatabaseFormResponse(
    val parentEntryId: String,
    val resultType: FormResult.FormResultType,
    val formTitle: String?,
)
