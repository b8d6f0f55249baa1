/*
 * Room entity giving a DatabaseItemWithInteractions row a string parentId, indexed for lookups;
 * rows follow the item's itemId on delete and update.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.crossReference

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseItemWithInteractions

@Entity(
    primaryKeys = ["itemId", "parentId"],
    foreignKeys = [
        ForeignKey(
            entity = DatabaseItemWithInteractions::class,
            parentColumns = ["itemId"],
            childColumns = ["itemId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["parentId"], unique = false)]
)
/**
 * The default parentId joins the prefix and itemId with a hyphen, so itemId 42 gives
 * ItemWithInteractionsCrossRef-42.
 */
internal data class DatabaseItemWithInteractionsCrossRef(
    val itemId: Long,
    val parentId: String = "ItemWithInteractionsCrossRef-$itemId",
)
