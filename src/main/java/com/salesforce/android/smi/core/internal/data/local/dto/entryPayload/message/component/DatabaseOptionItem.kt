/*
 * Stores a message format's options, each with a sortId; with no foreign key declared, no cascade
 * removes these rows.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import app.converters.MessageFormatConverter
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat

@Entity(
    primaryKeys = ["optionId", "parentId"]
)
@TypeConverters(
    MessageFormatConverter::class
)
/**
 * Keyed by optionId plus parentId; omitting optionValue in Kotlin copies title, so title "Yes"
 * yields optionValue "Yes".
 */
data class DatabaseOptionItem(
    val optionId: String, // PK
    val title: String?,
    val type: MessageFormat.FormatType,
    val sortId: Int,
    @ColumnInfo(defaultValue = "NULL")
    val optionValue: String? = title,
    val parentId: String,
)
