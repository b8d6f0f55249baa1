/*
 * Holds the error returned for a form response, as a row tied to that response's parentEntryId.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response

import androidx.room.Entity
import androidx.room.ForeignKey
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormError

/**
 * parentEntryId is both key and foreign key, so a response has at most one error row, and the row
 * goes with the response.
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
class DatabaseFormError(
    val parentEntryId: String,
    val errorType: FormError.ErrorType,
    val errorMessage: String,
    val errorCode: String?
)
