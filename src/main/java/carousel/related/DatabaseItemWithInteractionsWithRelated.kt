/*
 * Room result that pairs one item row with its option items through a many-to-many cross-reference
 * table.
 */
package carousel.related

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseItemWithInteractionsCrossRef
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseItemWithInteractions
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseOptionItem

/**
 * Room matches the item's itemId to the cross-reference table's itemId column, then that row's
 * parentId to the option's parentId. The cross-reference table must therefore have both columns.
 */
data class DatabaseItemWithInteractionsWithRelated(
    @Embedded
    val itemWithInteractions: DatabaseItemWithInteractions,
    @Relation(
        associateBy = Junction(DatabaseItemWithInteractionsCrossRef::class),
        entityColumn = "parentId",
        parentColumn = "itemId"
    )
    val interactionItems: List<DatabaseOptionItem>
)
