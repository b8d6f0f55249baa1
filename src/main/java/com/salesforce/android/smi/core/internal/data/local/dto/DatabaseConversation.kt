/*
 * Room row for one conversation, tied to a deployment by developerName so that deleting or
 * renaming the deployment cascades to its conversations. merge folds a freshly built copy into the
 * stored row before it is written back.
 */
package com.salesforce.android.smi.core.internal.data.local.dto

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import app.converters.DorveNoErrorTypeConverter

import java.util.UUID

import com.salesforce.android.smi.network.data.domain.dorveno.termsAndConditions.TermsAndConditions

/**
 * The index on the child column developerName lets the cascading foreign key find matching
 * conversations without scanning the whole table.
 */
@Entity(
    indices = [Index("developerName")],
    foreignKeys = [
        ForeignKey(
            entity = DatabaseDeployment::class,
            parentColumns = ["developerName"],
            childColumns = ["developerName"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
@TypeConverters(DorveNoErrorTypeConverter::class)
data class DatabaseConversation(
    @PrimaryKey val identifier: UUID, // Unique conversation id.
    val developerName: String,
    val createdAt: Long?,
    val inboundHighWatermarkEntryId: String?,
    val outboundHighWatermarkEntryId: String?,
    @ColumnInfo(defaultValue = 0.toString()) val lastActivityTimestamp: Long,
    val dorveNoSubmissionTimestamp: Long?,
    @Embedded val termsAndConditions: TermsAndConditions?
) {
    /**
     * Keeps this object's identifier and developerName. Each nullable field comes from this object
     * unless it is null, in which case the stored value is kept, so a null never erases known
     * data. lastActivityTimestamp takes the larger of the two values: for example, 100 merged with
     * a stored 250 gives 250, so activity time never moves backwards.
     */
    fun merge(existing: DatabaseConversation): DatabaseConversation = this.copy(
        createdAt = createdAt ?: existing.createdAt,
        inboundHighWatermarkEntryId = inboundHighWatermarkEntryId ?: existing.inboundHighWatermarkEntryId,
        outboundHighWatermarkEntryId = outboundHighWatermarkEntryId ?: existing.outboundHighWatermarkEntryId,
        lastActivityTimestamp = lastActivityTimestamp.coerceAtLeast(existing.lastActivityTimestamp),
        dorveNoSubmissionTimestamp = dorveNoSubmissionTimestamp ?: existing.dorveNoSubmissionTimestamp,
        termsAndConditions = termsAndConditions ?: existing.termsAndConditions,
    )
}
