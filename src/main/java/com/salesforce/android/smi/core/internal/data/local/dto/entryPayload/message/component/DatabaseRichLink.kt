/*
 * Stores rich links of a message, cascading with DatabaseMessage through parentEntryId; each row
 * carries the link's url plus an asset url and mime type.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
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
    indices = [
        Index(value = ["parentEntryId"]),
        Index(value = ["parentEntryId", "imageId"], unique = true)
    ]
)
/**
 * imageId alone is the primary key, so one imageId can belong to only one message, unlike
 * attachment ids.
 */
data class DatabaseRichLink(
    @PrimaryKey val imageId: String,
    val title: String,
    val url: String,
    val assetUrl: String,
    val mimeType: String,
    val description: String?,
    val name: String,
    val parentEntryId: String,
)
