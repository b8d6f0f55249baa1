/*
 * Marks a message as carrying a carousel; the row cascades with its DatabaseMessage and is the
 * parent of DatabaseItemWithInteractions rows.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.TypeConverters
import app.converters.MessageFormatConverter
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage

@Entity(
    foreignKeys = [
        ForeignKey(
            entity = DatabaseMessage::class,
            parentColumns = ["entryId"],
            childColumns = ["parentEntryId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ],
    primaryKeys = ["parentEntryId"]
)
@TypeConverters(
    MessageFormatConverter::class
)
/**
 * parentEntryId is both the sole column and the primary key, so each message has at most one
 * carousel.
 */
class DatabaseCarousel(
    val parentEntryId: String,
)
