/*
 * Stores web view entries of a message, cascading with DatabaseMessage via parentEntryId; the
 * converters below map its URL and parameter-map fields to columns.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.converters.StringMapConverter
import app.converters.UrlConverter
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage
import java.net.URL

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
        Index(value = ["parentEntryId", "id"], unique = true)
    ]
)
/**
 * StringMapConverter handles queryParams and pathParams, UrlConverter handles url and
 * formattedUrl.
 */
@TypeConverters(
    StringMapConverter::class,
    UrlConverter::class
)
/**
 * id alone is the primary key, so each id is unique across all messages; both URLs may be null,
 * the maps may not.
 */
data class DatabaseWebView(
    @PrimaryKey val id: String,
    val title: String,
    val url: URL?,
    val queryParams: Map<String, String>,
    val pathParams: Map<String, String>,
    val parentEntryId: String,
    val formattedUrl: URL?,
)
