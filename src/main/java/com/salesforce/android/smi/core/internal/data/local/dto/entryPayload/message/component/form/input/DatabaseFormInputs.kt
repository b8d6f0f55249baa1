/*
 * Persists a form-input message's title and text as a Room row tied to its parent message entry;
 * deleting or re-keying that message cascades here.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.TypeConverters
import app.converters.MessageFormatConverter
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage

/**
 * parentEntryId is both primary key and foreign key, so each message has at most one row.
 */
@Entity(
    primaryKeys = ["parentEntryId"],
    foreignKeys = [
        ForeignKey(
            entity = DatabaseMessage::class,
            parentColumns = arrayOf("entryId"),
            childColumns = arrayOf("parentEntryId"),
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
@TypeConverters(MessageFormatConverter::class)
internal class DatabaseFormInputs(val parentEntryId: String, val formTitle: String, val message: String)
